// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.world.level;

import net.minecraft.world.level.lighting.LightEngine;

public class World {
    private final LightEngine light = new LightEngine();

    public LightEngine l_() { return light; }
}
