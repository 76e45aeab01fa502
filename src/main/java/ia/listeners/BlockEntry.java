package ia.listeners;

import java.util.HashMap;
import java.util.Map;

/**
 * A tree populator from the content pack, by name.
 */
public class BlockEntry {
    public static final Map<String, BlockEntry> entries = new HashMap<>();
    public final String name;

    public BlockEntry(String name) {
        this.name = name;
    }
    // -- area members --
}
