package ia.listeners;

public final class BlockUtils {
    public static final org.bukkit.block.BlockFace[] FACES = {org.bukkit.block.BlockFace.NORTH, org.bukkit.block.BlockFace.EAST, org.bukkit.block.BlockFace.SOUTH, org.bukkit.block.BlockFace.WEST, org.bukkit.block.BlockFace.UP, org.bukkit.block.BlockFace.DOWN};
    public static boolean isBiome(String name) {
        return EnumUtils.contains(name, org.bukkit.block.Biome.class);
    }
    /**
     * The block's six face neighbours, or with diagonals all 26 blocks around it; the block itself too when self is set.
     */
    public static java.util.List<org.bukkit.block.Block> getConnected(org.bukkit.block.Block block, boolean self, boolean diagonals) {
        java.util.List<org.bukkit.block.Block> blocks = new java.util.ArrayList<>();
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) {
            int n = Math.abs(x) + Math.abs(y) + Math.abs(z);
            if (n == 0 ? self : n == 1 || diagonals) blocks.add(block.getRelative(x, y, z));
        }
        return blocks;
    }

    /**
     * The block and the 26 around it: where a placed liquid reaches, which takes the liquid's biome.
     */
    public static java.util.List<org.bukkit.block.Block> getLinkedBlocks(org.bukkit.block.Block block) {
        return getConnected(block, true, true);
    }

    /**
     * The chunks that the square of radius blocks around the location touches.
     */
    public static java.util.List<org.bukkit.Chunk> getChunksAround(org.bukkit.Location location, int radius) {
        java.util.List<org.bukkit.Chunk> chunks = new java.util.ArrayList<>();
        int x = location.getBlockX(), z = location.getBlockZ();
        for (int cx = (x - radius) >> 4; cx <= (x + radius) >> 4; cx++) for (int cz = (z - radius) >> 4; cz <= (z + radius) >> 4; cz++) chunks.add(location.getWorld().getChunkAt(cx, cz));
        return chunks;
    }
    public static void dropItem(org.bukkit.Location location, org.bukkit.inventory.ItemStack item) {
        location.getWorld().dropItemNaturally(location, item);
    }
}
