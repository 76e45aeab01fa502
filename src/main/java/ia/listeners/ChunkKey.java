package ia.listeners;

import java.io.IOException;

import org.bukkit.Chunk;
import org.bukkit.World;

/**
 * A cached region file: 32x32 chunks of one world. All chunks of a region share one key.
 */
public abstract class ChunkKey {
    final World world;
    final int regionX;
    final int regionZ;

    ChunkKey(World world, int regionX, int regionZ) {
        this.world = world;
        this.regionX = regionX;
        this.regionZ = regionZ;
    }

    public static int keyOf(Chunk chunk) {
        return keyOf(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }

    public static int keyOf(World world, int chunkX, int chunkZ) {
        return key(world, chunkX >> 5, chunkZ >> 5);
    }

    /**
     * Distinct for every region of one world within 32768 regions of the origin.
     */
    static int key(World world, int regionX, int regionZ) {
        return world.getName().hashCode() ^ (regionX << 16 | regionZ & 0xFFFF);
    }

    public int getKey() {
        return key(this.world, this.regionX, this.regionZ);
    }

    public World getWorld() {
        return this.world;
    }

    /**
     * True when no chunk of the region is loaded.
     */
    public boolean isUnloadable() {
        for (Chunk chunk : this.world.getLoadedChunks()) {
            if (chunk.getX() >> 5 == this.regionX && chunk.getZ() >> 5 == this.regionZ) {
                return false;
            }
        }
        return true;
    }

    public abstract void save() throws IOException;

    public abstract String getFilePath();
}
