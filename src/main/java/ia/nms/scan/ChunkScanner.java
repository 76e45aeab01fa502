package ia.nms.scan;

import ia.listeners.ContentEntry;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Walks the blocks of a loaded chunk.
 */
public final class ChunkScanner {
    static final ChunkScanner instance = new ChunkScanner();

    public static ChunkScanner get() {
        return instance;
    }

    /**
     * The chunk's note blocks and mushroom blocks, whose states carry solid custom blocks.
     */
    public List<Location> findBlocks(Chunk chunk) {
        List<Location> found = new ArrayList<>();
        for (Block block : this.scan(chunk, Integer.MIN_VALUE, Integer.MAX_VALUE, false)) {
            found.add(block.getLocation());
        }
        return found;
    }

    /**
     * The chunk's air blocks from minY to maxY, by rising y.
     */
    public List<Block> getAirBlocks(Chunk chunk, int minY, int maxY) {
        return this.scan(chunk, minY, maxY, true);
    }

    List<Block> scan(Chunk chunk, int minY, int maxY, boolean air) {
        List<Block> found = new ArrayList<>();
        for (int y = Math.max(minY, chunk.getWorld().getMinHeight()); y <= Math.min(maxY, chunk.getWorld().getMaxHeight() - 1); y++) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    Block block = chunk.getWorld().getBlockAt(chunk.getX() << 4 | x, y, chunk.getZ() << 4 | z);
                    if (air ? block.getType().isAir() : ContentEntry.isSolid(block)) found.add(block);
                }
            }
        }
        return found;
    }
}
