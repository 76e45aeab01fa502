package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

/**
 * The tree populators of one world.
 */
public class BlockGroup {
    public final World world;
    public final List<BlockEntry> entries = new ArrayList<>();

    BlockGroup(World world) {
        this.world = world;
    }

    /**
     * Chunks this plugin is writing generated blocks into (a grown tree); physics events in them are cancelled meanwhile.
     */
    static final java.util.Set<Long> writing = new java.util.HashSet<>();

    public static boolean isInChunk(int chunkX, int chunkZ) {
        return writing.contains((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL);
    }

    static void writeIn(org.bukkit.Chunk chunk, Runnable write) {
        long key = (long) chunk.getX() << 32 | chunk.getZ() & 0xFFFFFFFFL;
        writing.add(key);
        try {
            write.run();
        } finally {
            writing.remove(key);
        }
    }
}
