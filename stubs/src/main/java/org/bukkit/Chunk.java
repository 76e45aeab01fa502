// Stand-in for the Bukkit API (Chunk): only the members this project calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
    /**
     * Offsets outside 0 to 15 reach other chunks here; the Bukkit server rejects them.
     */
    public Block getBlock(int bx, int y, int bz) { return world.getBlockAt((x << 4) + bx, y, (z << 4) + bz); }
    public boolean isLoaded() { return world.isChunkLoaded(x, z); }

    public Entity[] getEntities() {
        return world.entities.stream().filter(e -> e.getLocation().getChunk() == this).toArray(Entity[]::new);
    }
}
