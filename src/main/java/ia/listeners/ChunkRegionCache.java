/*
 * Resolves the block data for a world chunk from the inherited regions map, loading and caching it
 * through loadRegion when the key is absent; the result is null when loadRegion meets a corrupted
 * file.
 */
package ia.listeners;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class ChunkRegionCache extends RegionCache
{
    public ChunkRegionCache(final Plugin plugin, final String folder) {
        super(plugin, folder);
    }
    
    @Override
    public ChunkBlockData getRegion(final World world, final int x, final int z) {
        final int chunkKey = ChunkKey.keyOf(world, x, z);
        ChunkKey region;
        if (!this.containsRegion(chunkKey)) {
            region = this.loadRegion(world, x, z);
        }
        else {
            region = (ChunkKey) this.regions.get(chunkKey);
        }
        return (ChunkBlockData)region;
    }
}
