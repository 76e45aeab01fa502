// Stand-in for CraftBukkit v1_17_R1 (chunk): only the members the plugin calls.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.world.level.chunk.Chunk;
import org.bukkit.World;

public class CraftChunk extends org.bukkit.Chunk {
    private final Chunk handle = new Chunk(this);

    public CraftChunk(World world, int x, int z) { super(world, x, z); }

    public Chunk getHandle() { return handle; }
}
