/*
 * One entry of a block populator, read from a config path prefix. The prefix must end with its
 * separator, because keys are appended directly: "block_populators.ore." + "item". Missing keys
 * fall back to chance 100.0, amount 1, max_height 255, and to getInt's result for min_height.
 */
package ia.listeners;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * A block a world populator places ("block_populators": worlds, item, chance, amount, min_height,
 * max_height, biomes).
 */
public class BlockDropEntry {
    public final ItemStack item;
    public final List<String> worlds;
    public final double chance;
    public final int amount;
    public final int minHeight;
    public final int maxHeight;
    public final Set<String> biomes;

    BlockDropEntry(CustomRegistry registry, ConfigFile file, String path) {
        this.item = registry.getItemStackFrom(file.getString(path + "item"), file.getFileName());
        this.worlds = file.getStringList(path + "worlds");
        this.chance = file.get(path + "chance", 100.0);
        this.amount = file.get(path + "amount", 1);
        this.minHeight = file.getInt(path + "min_height");
        this.maxHeight = file.get(path + "max_height", 255);
        // A LinkedHashSet keeps the listed order and drops repeated biome names.
        this.biomes = new LinkedHashSet<>(file.getStringList(path + "biomes"));
    }
}
