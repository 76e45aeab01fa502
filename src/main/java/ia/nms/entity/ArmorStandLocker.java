package ia.nms.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Entity;

/**
 * Entity types furniture may use besides armor stands.
 */
public final class ArmorStandLocker {
    public static boolean isAllowed(EntityType type) {
        return type.name().equals("ITEM_FRAME") || type.name().equals("GLOW_ITEM_FRAME");
    }

    /**
     * A locked entity takes no damage; restored furniture is unlocked so it can be hit again.
     */
    public static void setLocked(Entity entity, boolean locked) {
        entity.setInvulnerable(locked);
    }
}
