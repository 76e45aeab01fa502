// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.world.level.lighting;

public class LightEngine {
}
