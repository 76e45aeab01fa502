package ia.listeners;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

public final class BlockUtils {
    public static final BlockFace[] FACES = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN};
    public static boolean isBiome(String name) {
        return EnumUtils.contains(name, Biome.class);
    }

    /**
     * The block's six face neighbours, or with diagonals all 26 blocks around it; the block itself too when self is set.
     */
    public static List<Block> getConnected(Block block, boolean self, boolean diagonals) {
        List<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) {
            int n = Math.abs(x) + Math.abs(y) + Math.abs(z);
            if (n == 0 ? self : n == 1 || diagonals) blocks.add(block.getRelative(x, y, z));
        }
        return blocks;
    }

    /**
     * The block and the 26 around it: where a placed liquid reaches, which takes the liquid's biome.
     */
    public static List<Block> getLinkedBlocks(Block block) {
        return getConnected(block, true, true);
    }

    /**
     * The chunks that the square of radius blocks around the location touches.
     */
    public static List<Chunk> getChunksAround(Location location, int radius) {
        List<Chunk> chunks = new ArrayList<>();
        int x = location.getBlockX(), z = location.getBlockZ();
        for (int cx = (x - radius) >> 4; cx <= (x + radius) >> 4; cx++) for (int cz = (z - radius) >> 4; cz <= (z + radius) >> 4; cz++) chunks.add(location.getWorld().getChunkAt(cx, cz));
        return chunks;
    }

    public static void dropItem(Location location, ItemStack item) {
        if (item.getAmount() > 0) location.getWorld().dropItemNaturally(location, item);
    }
}
