// Stand-in for the Bukkit API (PotionEffectType): only the members this project calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = add("SPEED"), SLOW = add("SLOW"), FAST_DIGGING = add("FAST_DIGGING"),
            SLOW_DIGGING = add("SLOW_DIGGING"), INCREASE_DAMAGE = add("INCREASE_DAMAGE"), HEAL = add("HEAL"),
            HARM = add("HARM"), JUMP = add("JUMP"), CONFUSION = add("CONFUSION"), REGENERATION = add("REGENERATION"),
            DAMAGE_RESISTANCE = add("DAMAGE_RESISTANCE"), FIRE_RESISTANCE = add("FIRE_RESISTANCE"),
            WATER_BREATHING = add("WATER_BREATHING"), INVISIBILITY = add("INVISIBILITY"), BLINDNESS = add("BLINDNESS"),
            NIGHT_VISION = add("NIGHT_VISION"), HUNGER = add("HUNGER"), WEAKNESS = add("WEAKNESS"), POISON = add("POISON"),
            WITHER = add("WITHER"), HEALTH_BOOST = add("HEALTH_BOOST"), ABSORPTION = add("ABSORPTION"),
            SATURATION = add("SATURATION"), GLOWING = add("GLOWING"), LEVITATION = add("LEVITATION"), LUCK = add("LUCK"),
            UNLUCK = add("UNLUCK"), SLOW_FALLING = add("SLOW_FALLING"), CONDUIT_POWER = add("CONDUIT_POWER"),
            DOLPHINS_GRACE = add("DOLPHINS_GRACE"), BAD_OMEN = add("BAD_OMEN"),
            HERO_OF_THE_VILLAGE = add("HERO_OF_THE_VILLAGE");

    private final String name;

    protected PotionEffectType(String name) { this.name = name; }

    private static PotionEffectType add(String name) {
        PotionEffectType t = new PotionEffectType(name);
        BY_NAME.put(name, t);
        return t;
    }

    public String getName() { return name; }
    /**
     * Like Bukkit, the lookup ignores case, but a null name fails with a NullPointerException here
     * instead of Bukkit's argument check.
     */
    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase(Locale.ROOT)); }
}
