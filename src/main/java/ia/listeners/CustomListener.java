package ia.listeners;

import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * A Bukkit listener of this plugin. Implementors that need no setup are registered by the start.
 */
public interface CustomListener extends Listener {
    default void register(Plugin plugin) {
        EventRegistry.register(this, plugin);
    }

    default void unregister() {
        EventRegistry.unregister(this);
    }

    /**
     * Releases what the listener holds besides its handlers.
     */
    default void cleanup() {
    }

    /**
     * Null-safe: listeners that were never created are skipped.
     */
    static void unregisterListener(CustomListener listener) {
        if (listener != null) {
            listener.unregister();
        }
    }
}
