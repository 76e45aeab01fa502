/*
 * Forwards each batch of entities the server loads to FurnitureListener.loadEntities, which
 * restores furniture; init must run first because it sets the target listener.
 */
package ia.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.plugin.Plugin;

public class EntitiesLoadListener implements CustomListener {
    /**
     * False when the event class can't be loaded; FurnitureListener then skips this listener and
     * scans chunks on ChunkLoadEvent instead.
     */
    public static boolean eventAvailable = true;
    private FurnitureListener furnitureListener;

    public void init(Plugin plugin, FurnitureListener furnitureListener) {
        this.furnitureListener = furnitureListener;
        EventRegistry.register(this, plugin);
    }

    // Older servers do not have EntitiesLoadEvent
    static {
        try {
            Class.forName("org.bukkit.event.world.EntitiesLoadEvent");
        } catch (ClassNotFoundException e) {
            eventAvailable = false;
        }

    }

    @EventHandler(
            ignoreCancelled = true,
            priority = EventPriority.MONITOR
    )
    private void onEntitiesLoad(EntitiesLoadEvent event) {
        this.furnitureListener.loadEntities(event.getEntities());
    }
}
