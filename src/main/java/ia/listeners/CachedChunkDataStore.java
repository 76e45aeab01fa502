/*
 * Region cache for ChunkBlockData. Each lookup builds an integer key from the world and chunk
 * coordinates, returns the region already held for that key, and otherwise loads it through the
 * inherited loadRegion.
 */
package ia.listeners;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class CachedChunkDataStore extends RegionCache<ChunkBlockData> {
    public CachedChunkDataStore(final Plugin plugin, final String dataFolderName) {
        super(plugin, dataFolderName);
    }

    public ChunkBlockData getChunkDataAt(final World world, final int chunkX, final int chunkZ) {
        final int key = ChunkKey.keyOf(world, chunkX, chunkZ);
        final ChunkBlockData result = (ChunkBlockData) (this.containsRegion(key) ? this.regions.get(key) : this.loadRegion(world, chunkX, chunkZ));
        return result;
    }

    public ChunkBlockData getChunkData(final Block block) {
        // An arithmetic shift by 4 turns block coordinates into chunk coordinates, rounding down:
        // x 37 gives chunk 2, and x -1 gives chunk -1.
        return this.getChunkDataAt(block.getWorld(), block.getX() >> 4, block.getZ() >> 4);
    }

    @Override
    public ChunkBlockData getRegion(final World world, final int chunkX, final int chunkZ) {
        return this.getChunkDataAt(world, chunkX, chunkZ);
    }
}
