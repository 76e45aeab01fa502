package ia.listeners;

public final class EntityUtils {
    public static boolean isFullyGrown(org.bukkit.block.Block block) {
        org.bukkit.block.data.Ageable data = (org.bukkit.block.data.Ageable) block.getBlockData();
        return data.getAge() == data.getMaximumAge();
    }

    public static void setAge(org.bukkit.block.Block block, int age) {
        org.bukkit.block.data.Ageable data = (org.bukkit.block.data.Ageable) block.getBlockData();
        data.setAge(age);
        block.setBlockData(data);
    }
    public static void clearBlock(org.bukkit.block.Block block) {
        block.setType(org.bukkit.Material.AIR);
    }

    /**
     * The entity of that type nearest to the block's centre, within 3 blocks, or null.
     */
    public static org.bukkit.entity.Entity findNearby(org.bukkit.block.Block block, org.bukkit.entity.EntityType type) {
        org.bukkit.Location center = BlockUtils2.getCenter(block);
        org.bukkit.entity.Entity nearest = null;
        for (org.bukkit.entity.Entity e : block.getWorld().getNearbyEntities(center, 3, 3, 3)) {
            if (e.getType() == type && (nearest == null || e.getLocation().distanceSquared(center) < nearest.getLocation().distanceSquared(center))) nearest = e;
        }
        return nearest;
    }
}
