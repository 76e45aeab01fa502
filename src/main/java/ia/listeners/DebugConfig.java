package ia.listeners;

/**
 * Switches read from config.yml at start.
 */
public final class DebugConfig {
    public static boolean mobsEnabled;
    // -- area flags --

    public static void load(ConfigFile config) {
        mobsEnabled = config.getBoolean("entities.mobs.enabled", true);
        // -- area keys --
    }
}
