// Stand-in for CraftBukkit v1_16_R3 (chunk): only the members the plugin calls.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.Chunk;
import org.bukkit.World;

public class CraftChunk extends org.bukkit.Chunk {
    private final Chunk handle = new Chunk(this);

    public CraftChunk(World world, int x, int z) { super(world, x, z); }

    public Chunk getHandle() { return handle; }
}
