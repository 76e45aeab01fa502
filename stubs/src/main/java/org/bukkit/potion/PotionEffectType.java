// Stand-in for the Bukkit API (PotionEffectType): only the members this project calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = add(1, "SPEED", "speed"), SLOW = add(2, "SLOW", "slowness"),
            FAST_DIGGING = add(3, "FAST_DIGGING", "haste"), SLOW_DIGGING = add(4, "SLOW_DIGGING", "mining_fatigue"),
            INCREASE_DAMAGE = add(5, "INCREASE_DAMAGE", "strength"), HEAL = add(6, "HEAL", "instant_health"),
            HARM = add(7, "HARM", "instant_damage"), JUMP = add(8, "JUMP", "jump_boost"), CONFUSION = add(9, "CONFUSION", "nausea"),
            REGENERATION = add(10, "REGENERATION", "regeneration"), DAMAGE_RESISTANCE = add(11, "DAMAGE_RESISTANCE", "resistance"),
            FIRE_RESISTANCE = add(12, "FIRE_RESISTANCE", "fire_resistance"), WATER_BREATHING = add(13, "WATER_BREATHING", "water_breathing"),
            INVISIBILITY = add(14, "INVISIBILITY", "invisibility"), BLINDNESS = add(15, "BLINDNESS", "blindness"),
            NIGHT_VISION = add(16, "NIGHT_VISION", "night_vision"), HUNGER = add(17, "HUNGER", "hunger"),
            WEAKNESS = add(18, "WEAKNESS", "weakness"), POISON = add(19, "POISON", "poison"), WITHER = add(20, "WITHER", "wither"),
            HEALTH_BOOST = add(21, "HEALTH_BOOST", "health_boost"), ABSORPTION = add(22, "ABSORPTION", "absorption"),
            SATURATION = add(23, "SATURATION", "saturation"), GLOWING = add(24, "GLOWING", "glowing"),
            LEVITATION = add(25, "LEVITATION", "levitation"), LUCK = add(26, "LUCK", "luck"), UNLUCK = add(27, "UNLUCK", "unluck"),
            SLOW_FALLING = add(28, "SLOW_FALLING", "slow_falling"), CONDUIT_POWER = add(29, "CONDUIT_POWER", "conduit_power"),
            DOLPHINS_GRACE = add(30, "DOLPHINS_GRACE", "dolphins_grace"), BAD_OMEN = add(31, "BAD_OMEN", "bad_omen"),
            HERO_OF_THE_VILLAGE = add(32, "HERO_OF_THE_VILLAGE", "hero_of_the_village");

    private final int id;
    private final String name;
    private final NamespacedKey key;

    protected PotionEffectType(int id, String name, NamespacedKey key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

    private static PotionEffectType add(int id, String name, String key) {
        PotionEffectType t = new PotionEffectType(id, name, NamespacedKey.minecraft(key));
        BY_NAME.put(name, t);
        return t;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public NamespacedKey getKey() { return key; }
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase(Locale.ROOT)); }
    public static PotionEffectType[] values() { return BY_NAME.values().toArray(new PotionEffectType[0]); }
}
