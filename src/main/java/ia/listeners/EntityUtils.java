/*
 * Static helpers for crop age, clearing a block and finding a nearby entity. The age methods cast
 * the block data to Ageable, so any other block throws ClassCastException.
 */
package ia.listeners;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public final class EntityUtils {
    public static boolean isFullyGrown(Block block) {
        Ageable data = (Ageable) block.getBlockData();
        return data.getAge() == data.getMaximumAge();
    }

    public static void setAge(Block block, int age) {
        Ageable data = (Ageable) block.getBlockData();
        data.setAge(age);
        block.setBlockData(data);
    }

    public static void clearBlock(Block block) {
        block.setType(Material.AIR);
    }

    /**
     * The entity of that type nearest to the block's centre, within 3 blocks, or null.
     */
    public static Entity findNearby(Block block, EntityType type) {
        Location center = BlockUtils.getCenter(block);
        Entity nearest = null;
        for (Entity e : block.getWorld().getNearbyEntities(center, 3, 3, 3)) {
            // Squared distances are compared, and on a tie the entity met first is kept. The
            // search is a 3-block box rather than a sphere, so an entity in a corner about 5.2
            // blocks away can still win.
            if (e.getType() == type && (nearest == null || e.getLocation().distanceSquared(center) < nearest.getLocation().distanceSquared(center))) nearest = e;
        }
        return nearest;
    }
}
