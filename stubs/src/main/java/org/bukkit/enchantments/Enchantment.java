// Stand-in for the Bukkit API (Enchantment): only the members this project calls.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();
    private static final String ARMOR = ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", BOOTS = ".*_BOOTS", SWORD = ".*_SWORD",
            MELEE = ".*_(SWORD|AXE)", TOOL = ".*_(PICKAXE|SHOVEL|AXE|HOE)", ANY = null;
    public static final Enchantment PROTECTION_ENVIRONMENTAL = add("PROTECTION_ENVIRONMENTAL", "protection", 4, ARMOR),
            PROTECTION_FIRE = add("PROTECTION_FIRE", "fire_protection", 4, ARMOR),
            PROTECTION_FALL = add("PROTECTION_FALL", "feather_falling", 4, BOOTS),
            PROTECTION_EXPLOSIONS = add("PROTECTION_EXPLOSIONS", "blast_protection", 4, ARMOR),
            PROTECTION_PROJECTILE = add("PROTECTION_PROJECTILE", "projectile_protection", 4, ARMOR),
            OXYGEN = add("OXYGEN", "respiration", 3, ".*_HELMET"), WATER_WORKER = add("WATER_WORKER", "aqua_affinity", 1, ".*_HELMET"),
            THORNS = add("THORNS", "thorns", 3, ARMOR), DEPTH_STRIDER = add("DEPTH_STRIDER", "depth_strider", 3, BOOTS),
            FROST_WALKER = add("FROST_WALKER", "frost_walker", 2, BOOTS), SOUL_SPEED = add("SOUL_SPEED", "soul_speed", 3, BOOTS),
            BINDING_CURSE = add("BINDING_CURSE", "binding_curse", 1, ARMOR + "|ELYTRA"),
            DAMAGE_ALL = add("DAMAGE_ALL", "sharpness", 5, MELEE), DAMAGE_UNDEAD = add("DAMAGE_UNDEAD", "smite", 5, MELEE),
            DAMAGE_ARTHROPODS = add("DAMAGE_ARTHROPODS", "bane_of_arthropods", 5, MELEE),
            KNOCKBACK = add("KNOCKBACK", "knockback", 2, SWORD), FIRE_ASPECT = add("FIRE_ASPECT", "fire_aspect", 2, SWORD),
            LOOT_BONUS_MOBS = add("LOOT_BONUS_MOBS", "looting", 3, SWORD), SWEEPING_EDGE = add("SWEEPING_EDGE", "sweeping", 3, SWORD),
            DIG_SPEED = add("DIG_SPEED", "efficiency", 5, TOOL + "|SHEARS"), SILK_TOUCH = add("SILK_TOUCH", "silk_touch", 1, TOOL),
            LOOT_BONUS_BLOCKS = add("LOOT_BONUS_BLOCKS", "fortune", 3, TOOL), DURABILITY = add("DURABILITY", "unbreaking", 3, ANY),
            ARROW_DAMAGE = add("ARROW_DAMAGE", "power", 5, "BOW"), ARROW_KNOCKBACK = add("ARROW_KNOCKBACK", "punch", 2, "BOW"),
            ARROW_FIRE = add("ARROW_FIRE", "flame", 1, "BOW"), ARROW_INFINITE = add("ARROW_INFINITE", "infinity", 1, "BOW"),
            LUCK = add("LUCK", "luck_of_the_sea", 3, "FISHING_ROD"), LURE = add("LURE", "lure", 3, "FISHING_ROD"),
            LOYALTY = add("LOYALTY", "loyalty", 3, "TRIDENT"), IMPALING = add("IMPALING", "impaling", 5, "TRIDENT"),
            RIPTIDE = add("RIPTIDE", "riptide", 3, "TRIDENT"), CHANNELING = add("CHANNELING", "channeling", 1, "TRIDENT"),
            MULTISHOT = add("MULTISHOT", "multishot", 1, "CROSSBOW"), QUICK_CHARGE = add("QUICK_CHARGE", "quick_charge", 3, "CROSSBOW"),
            PIERCING = add("PIERCING", "piercing", 4, "CROSSBOW"), MENDING = add("MENDING", "mending", 1, ANY),
            VANISHING_CURSE = add("VANISHING_CURSE", "vanishing_curse", 1, ANY);

    private final NamespacedKey key;
    private final String name, target;
    private final int maxLevel;

    protected Enchantment(NamespacedKey key, String name, int maxLevel, String target) {
        this.key = key;
        this.name = name;
        this.maxLevel = maxLevel;
        this.target = target;
    }

    private static Enchantment add(String name, String key, int maxLevel, String target) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(key), name, maxLevel, target);
        BY_KEY.put(e.key, e);
        BY_NAME.put(name, e);
        return e;
    }

    @Override public NamespacedKey getKey() { return key; }
    public String getName() { return name; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    /** Books take any enchantment; target null = anything with durability. */
    public boolean canEnchantItem(ItemStack item) {
        Material m = item.getType();
        return m == Material.ENCHANTED_BOOK || m == Material.BOOK || (target == null ? m.getMaxDurability() > 0 : m.name().matches(target));
    }

    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }
    public static Enchantment getByName(String name) { return BY_NAME.get(name); }
    public static Enchantment[] values() { return BY_KEY.values().toArray(new Enchantment[0]); }
}
