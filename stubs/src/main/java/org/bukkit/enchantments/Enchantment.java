// Stand-in for the Bukkit API (Enchantment): only the members this project calls.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();
    /**
     * ANY (null) admits only items with durability in canEnchantItem, so vanishing_curse here
     * rejects a carved pumpkin or a compass, which Bukkit's vanishable target accepts.
     */
    private static final String ARMOR = ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", BOOTS = ".*_BOOTS", SWORD = ".*_SWORD",
            MELEE = ".*_(SWORD|AXE)", TOOL = ".*_(PICKAXE|SHOVEL|AXE|HOE)", ANY = null;
    public static final Enchantment PROTECTION_ENVIRONMENTAL = add("protection", 4, ARMOR),
            PROTECTION_FIRE = add("fire_protection", 4, ARMOR), PROTECTION_FALL = add("feather_falling", 4, BOOTS),
            PROTECTION_EXPLOSIONS = add("blast_protection", 4, ARMOR),
            PROTECTION_PROJECTILE = add("projectile_protection", 4, ARMOR), OXYGEN = add("respiration", 3, ".*_HELMET"),
            WATER_WORKER = add("aqua_affinity", 1, ".*_HELMET"), THORNS = add("thorns", 3, ARMOR),
            DEPTH_STRIDER = add("depth_strider", 3, BOOTS), FROST_WALKER = add("frost_walker", 2, BOOTS),
            SOUL_SPEED = add("soul_speed", 3, BOOTS), BINDING_CURSE = add("binding_curse", 1, ARMOR + "|ELYTRA"),
            DAMAGE_ALL = add("sharpness", 5, MELEE), DAMAGE_UNDEAD = add("smite", 5, MELEE),
            DAMAGE_ARTHROPODS = add("bane_of_arthropods", 5, MELEE), KNOCKBACK = add("knockback", 2, SWORD),
            FIRE_ASPECT = add("fire_aspect", 2, SWORD), LOOT_BONUS_MOBS = add("looting", 3, SWORD),
            SWEEPING_EDGE = add("sweeping", 3, SWORD), DIG_SPEED = add("efficiency", 5, TOOL + "|SHEARS"),
            SILK_TOUCH = add("silk_touch", 1, TOOL), LOOT_BONUS_BLOCKS = add("fortune", 3, TOOL),
            DURABILITY = add("unbreaking", 3, ANY), ARROW_DAMAGE = add("power", 5, "BOW"),
            ARROW_KNOCKBACK = add("punch", 2, "BOW"), ARROW_FIRE = add("flame", 1, "BOW"),
            ARROW_INFINITE = add("infinity", 1, "BOW"), LUCK = add("luck_of_the_sea", 3, "FISHING_ROD"),
            LURE = add("lure", 3, "FISHING_ROD"), LOYALTY = add("loyalty", 3, "TRIDENT"),
            IMPALING = add("impaling", 5, "TRIDENT"), RIPTIDE = add("riptide", 3, "TRIDENT"),
            CHANNELING = add("channeling", 1, "TRIDENT"), MULTISHOT = add("multishot", 1, "CROSSBOW"),
            QUICK_CHARGE = add("quick_charge", 3, "CROSSBOW"), PIERCING = add("piercing", 4, "CROSSBOW"),
            MENDING = add("mending", 1, ANY), VANISHING_CURSE = add("vanishing_curse", 1, ANY);

    private final NamespacedKey key;
    private final String target;
    private final int maxLevel;

    protected Enchantment(NamespacedKey key, int maxLevel, String target) {
        this.key = key;
        this.maxLevel = maxLevel;
        this.target = target;
    }

    private static Enchantment add(String key, int maxLevel, String target) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(key), maxLevel, target);
        BY_KEY.put(e.key, e);
        return e;
    }

    public NamespacedKey getKey() { return key; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    /** Books take any enchantment; target null = anything with durability. */
    public boolean canEnchantItem(ItemStack item) {
        Material m = item.getType();
        return m == Material.ENCHANTED_BOOK || m == Material.BOOK || (target == null ? m.getMaxDurability() > 0 : m.name().matches(target));
    }

    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }
}
