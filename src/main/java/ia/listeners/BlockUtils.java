package ia.listeners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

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

    /**
     * The players who see the location: those of its world within the server's view distance.
     */
    public static List<Player> getViewers(Location location) {
        return new ArrayList<>(getNearbyPlayers(location, 16 * Bukkit.getServer().getViewDistance()));
    }

    /**
     * For example "world 10 64 -3".
     */
    public static String describe(Location location) {
        return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    /**
     * The player's body (0.6 wide, 1.8 high at the feet) overlaps the block.
     */
    public static boolean intersects(Player player, Block block) {
        Location l = player.getLocation();
        return l.getX() + 0.3 > block.getX() && l.getX() - 0.3 < block.getX() + 1 && l.getZ() + 0.3 > block.getZ() && l.getZ() - 0.3 < block.getZ() + 1 && l.getY() + 1.8 > block.getY() && l.getY() < block.getY() + 1;
    }

    /**
     * After a placement the client did not predict: shows the placed block to the player.
     */
    public static void applyPlacement(Block placed, Player player, Block clicked, ItemStack item) {
        player.sendBlockChange(placed.getLocation(), placed.getBlockData());
    }

    /**
     * The players of the location's world within radius blocks across (x and z), at any height:
     * refreshChunk looks from y = 150.
     */
    public static Collection<Player> getNearbyPlayers(Location location, int radius) {
        List<Player> players = new ArrayList<>();
        for (Player p : location.getWorld().getPlayers()) {
            double dx = p.getLocation().getX() - location.getX(), dz = p.getLocation().getZ() - location.getZ();
            if (dx * dx + dz * dz <= radius * radius) players.add(p);
        }
        return players;
    }

    /**
     * Whether the player may build at the block: a place probe that no listener cancels.
     */
    public static boolean canPlace(Block block, Player player) {
        return EventRegistry.fire(new BlockPlaceEvent(block, block.getState(), block, player.getInventory().getItemInMainHand(), player, true));
    }

    /**
     * Protection check for furniture: the player may break the block the entity stands in.
     */
    public static boolean canInteract(Player player, Entity entity) {
        return canBreak(entity.getLocation().getBlock(), player);
    }

    /**
     * Asks the other plugins with a probe BlockBreakEvent, which this plugin's handlers ignore.
     */
    public static boolean canBreak(Block block, Player player) {
        return EventRegistry.fire(new BlockBreakEvent(block, player));
    }

    /**
     * The block face a direction points to most.
     */
    public static BlockFace getFacing(Vector v) {
        double x = Math.abs(v.getX()), y = Math.abs(v.getY()), z = Math.abs(v.getZ());
        if (y >= x && y >= z) return v.getY() > 0 ? BlockFace.UP : BlockFace.DOWN;
        if (x >= z) return v.getX() > 0 ? BlockFace.EAST : BlockFace.WEST;
        return v.getZ() > 0 ? BlockFace.SOUTH : BlockFace.NORTH;
    }

    public static boolean isChunkLoaded(Chunk chunk) {
        return chunk.isLoaded();
    }

    public static boolean isBlockLoaded(Block block) {
        return block.getWorld().isChunkLoaded(block.getX() >> 4, block.getZ() >> 4);
    }

    public static Location getCenter(Block block) {
        return block.getLocation().add(0.5, 0.5, 0.5);
    }
}
