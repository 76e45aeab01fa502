package ia.listeners;

/**
 * A block a chance populator places ("chance_populators", with a block populator's keys).
 */
public class ChanceEntry extends BlockDropEntry {
    ChanceEntry(CustomRegistry registry, ConfigFile file, String path) {
        super(registry, file, path);
    }
}
