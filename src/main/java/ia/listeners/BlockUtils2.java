package ia.listeners;

public final class BlockUtils2 {
    /**
     * The players who see the location: those of its world within the server's view distance.
     */
    public static java.util.List<org.bukkit.entity.Player> getViewers(org.bukkit.Location location) {
        return new java.util.ArrayList<>(getNearbyPlayers(location, 16 * org.bukkit.Bukkit.getServer().getViewDistance()));
    }

    /**
     * For example "world 10 64 -3".
     */
    public static String describe(org.bukkit.Location location) {
        return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    /**
     * The player's body (0.6 wide, 1.8 high at the feet) overlaps the block.
     */
    public static boolean intersects(org.bukkit.entity.Player player, org.bukkit.block.Block block) {
        org.bukkit.Location l = player.getLocation();
        return l.getX() + 0.3 > block.getX() && l.getX() - 0.3 < block.getX() + 1 && l.getZ() + 0.3 > block.getZ() && l.getZ() - 0.3 < block.getZ() + 1 && l.getY() + 1.8 > block.getY() && l.getY() < block.getY() + 1;
    }

    /**
     * After a placement the client did not predict: shows the placed block to the player.
     */
    public static void applyPlacement(org.bukkit.block.Block placed, org.bukkit.entity.Player player, org.bukkit.block.Block clicked, org.bukkit.inventory.ItemStack item) {
        player.sendBlockChange(placed.getLocation(), placed.getBlockData());
    }
    /**
     * The players of the location's world within radius blocks across (x and z), at any height:
     * refreshChunk looks from y = 150.
     */
    public static java.util.Collection<org.bukkit.entity.Player> getNearbyPlayers(org.bukkit.Location location, int radius) {
        java.util.List<org.bukkit.entity.Player> players = new java.util.ArrayList<>();
        for (org.bukkit.entity.Player p : location.getWorld().getPlayers()) {
            double dx = p.getLocation().getX() - location.getX(), dz = p.getLocation().getZ() - location.getZ();
            if (dx * dx + dz * dz <= radius * radius) players.add(p);
        }
        return players;
    }

    /**
     * Whether the player may build at the block: a place probe that no listener cancels.
     */
    public static boolean canPlace(org.bukkit.block.Block block, org.bukkit.entity.Player player) {
        return EventRegistry.fire(new org.bukkit.event.block.BlockPlaceEvent(block, block.getState(), block, player.getInventory().getItemInMainHand(), player, true));
    }
    /**
     * Protection check for furniture: the player may break the block the entity stands in.
     */
    public static boolean canInteract(org.bukkit.entity.Player player, org.bukkit.entity.Entity entity) {
        return canBreak(entity.getLocation().getBlock(), player);
    }

    /**
     * Asks the other plugins with a probe BlockBreakEvent, which this plugin's handlers ignore.
     */
    public static boolean canBreak(org.bukkit.block.Block block, org.bukkit.entity.Player player) {
        return EventRegistry.fire(new org.bukkit.event.block.BlockBreakEvent(block, player));
    }

    /**
     * The block face a direction points to most.
     */
    public static org.bukkit.block.BlockFace getFacing(org.bukkit.util.Vector v) {
        double x = Math.abs(v.getX()), y = Math.abs(v.getY()), z = Math.abs(v.getZ());
        if (y >= x && y >= z) return v.getY() > 0 ? org.bukkit.block.BlockFace.UP : org.bukkit.block.BlockFace.DOWN;
        if (x >= z) return v.getX() > 0 ? org.bukkit.block.BlockFace.EAST : org.bukkit.block.BlockFace.WEST;
        return v.getZ() > 0 ? org.bukkit.block.BlockFace.SOUTH : org.bukkit.block.BlockFace.NORTH;
    }

    public static boolean isChunkLoaded(org.bukkit.Chunk chunk) {
        return chunk.isLoaded();
    }
    public static boolean isBlockLoaded(org.bukkit.block.Block block) {
        return block.getWorld().isChunkLoaded(block.getX() >> 4, block.getZ() >> 4);
    }

    public static org.bukkit.Location getCenter(org.bukkit.block.Block block) {
        return block.getLocation().add(0.5, 0.5, 0.5);
    }
}
