// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.world.level;

import net.minecraft.world.level.lighting.LightEngine;

public class World {
    public final org.bukkit.World world;
    private final LightEngine light = new LightEngine();

    public World(org.bukkit.World world) { this.world = world; }

    public LightEngine l_() { return light; }
}
