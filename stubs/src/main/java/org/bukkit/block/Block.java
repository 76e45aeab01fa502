// Stand-in for the Bukkit API (Block): only the members this project calls. A view of one position of its World.
package org.bukkit.block;

import java.util.Objects;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    public Material getType() { return world.getBlockData(x, y, z).getMaterial(); }
    public BlockData getBlockData() { return world.getBlockData(x, y, z); }
    public void setType(Material type) { setType(type, true); }
    /**
     * applyPhysics is ignored: the data is stored with no physics or neighbour updates, whichever
     * flag is given.
     */
    public void setType(Material type, boolean applyPhysics) { world.setBlockData(x, y, z, type.createBlockData()); }
    public void setBlockData(BlockData data) { setBlockData(data, true); }
    public void setBlockData(BlockData data, boolean applyPhysics) { world.setBlockData(x, y, z, data); }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Block getRelative(BlockFace f) { return getRelative(f, 1); }
    public Block getRelative(BlockFace f, int n) { return getRelative(f.getModX() * n, f.getModY() * n, f.getModZ() * n); }
    /**
     * Only a jukebox gets its own state type here; other blocks with block entities get a plain
     * BlockState, unlike Bukkit.
     */
    public BlockState getState() { return getType() == Material.JUKEBOX ? new Jukebox(this) : new BlockState(this); }

    public Biome getBiome() {
        String key = world.getBiomeKey(x, y, z);
        for (Biome b : Biome.values()) if (b.getKey().toString().equals(key)) return b;
        return Biome.CUSTOM;
    }

    /** 15 when no solid block is above, else 0. */
    public byte getLightFromSky() {
        for (int h = y + 1; h < world.getMaxHeight(); h++) if (world.getBlockData(x, h, z).getMaterial().isSolid()) return 0;
        return 15;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
    }

    @Override public int hashCode() { return Objects.hash(world, x, y, z); }
}
