package ia.listeners;

import org.bukkit.entity.EntityType;

/**
 * Vanilla mob names.
 */
public final class MobNames {
    /**
     * True only for the exact name of an EntityType constant.
     */
    public static boolean isValid(String name) {
        return name != null && EnumUtils.contains(name, EntityType.class) && name.equals(name.toUpperCase());
    }

    /**
     * The client's translation key of a mob, such as "entity.minecraft.zombie".
     */
    public static String getTranslationKey(EntityType type) {
        return "entity.minecraft." + type.name().toLowerCase();
    }

    public static String getName(EntityType type) {
        return ItemUtils.getName(type);
    }
}
