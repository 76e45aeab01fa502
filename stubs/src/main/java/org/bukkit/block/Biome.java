// Stand-in for the Bukkit API (Biome): only the members this project calls.
package org.bukkit.block;

import java.util.Locale;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Biome implements Keyed {
    OCEAN, DEEP_OCEAN, FROZEN_OCEAN, COLD_OCEAN, LUKEWARM_OCEAN, WARM_OCEAN, PLAINS, SUNFLOWER_PLAINS, SNOWY_PLAINS,
    SNOWY_TUNDRA, ICE_SPIKES, DESERT, SWAMP, FOREST, FLOWER_FOREST, BIRCH_FOREST, DARK_FOREST, TAIGA, SNOWY_TAIGA,
    JUNGLE, SAVANNA, BADLANDS, MOUNTAINS, WINDSWEPT_HILLS, MEADOW, GROVE, SNOWY_SLOPES, RIVER, FROZEN_RIVER, BEACH,
    MUSHROOM_FIELDS, DRIPSTONE_CAVES, LUSH_CAVES, NETHER_WASTES, SOUL_SAND_VALLEY, CRIMSON_FOREST, WARPED_FOREST,
    BASALT_DELTAS, THE_END, THE_VOID, CUSTOM;

    @Override public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }
}
