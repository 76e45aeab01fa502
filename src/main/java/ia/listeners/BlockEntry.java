package ia.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

/**
 * A tree populator from the content pack's tree_populators section, by name.
 */
public class BlockEntry {
    public static final Map<String, BlockEntry> entries = new HashMap<>();

    public BlockEntry(ConfigFile file, String path) {
        this.log = file.getString(path + ".log");
        this.leaves = file.getString(path + ".leaves");
        this.worlds = file.getStringList(path + ".worlds");
        this.chance = file.get(path + ".chance", 100.0);
        this.amount = file.get(path + ".amount", 1);
        this.minHeight = file.getInt(path + ".min_height");
        this.maxHeight = file.get(path + ".max_height", 255);
        this.biomes = new LinkedHashSet<>(file.getStringList(path + ".biomes"));
    }

    /**
     * Reads the tree_populators section of every pack file.
     */
    public static void load(Iterable<ConfigFile> files) {
        entries.clear();
        for (ConfigFile file : files) {
            for (String name : file.getList("tree_populators")) {
                entries.put(name, new BlockEntry(file, "tree_populators." + name));
            }
        }
    }

    /**
     * Log and leaves item ids, and their stacks once the items are registered (null when unknown).
     */
    public final String log, leaves;
    public ItemStack item, secondaryItem;
    public final List<String> worlds;
    public final double chance;
    public final int amount, minHeight, maxHeight;
    public final Set<String> biomes;
}
