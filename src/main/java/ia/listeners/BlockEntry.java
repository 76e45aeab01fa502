package ia.listeners;

import java.util.HashMap;
import java.util.Map;

/**
 * A tree populator from the content pack's tree_populators section, by name.
 */
public class BlockEntry {
    public static final Map<String, BlockEntry> entries = new HashMap<>();
    public final String name;

    public BlockEntry(String name, ConfigFile file, String path) {
        this.name = name;
        // -- area keys --
    }

    /**
     * Reads the tree_populators section of every pack file.
     */
    public static void load(Iterable<ConfigFile> files) {
        entries.clear();
        for (ConfigFile file : files) {
            for (String name : file.getList("tree_populators")) {
                entries.put(name, new BlockEntry(name, file, "tree_populators." + name));
            }
        }
    }
    // -- area members --
}
