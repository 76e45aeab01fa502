package ia.listeners;

/**
 * A per-world cave generator of this plugin.
 */
public interface CavePopulator {
    void unregister();
}
