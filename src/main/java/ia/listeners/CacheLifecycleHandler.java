/*
 * Keeps region caches written to disk by hooking server events. The constructor registers the
 * handler with EventRegistry straight away. Each world save writes that world's data from every
 * non-null cache, and disabling the owning plugin flushes all cached regions. Null entries in the
 * varargs array are skipped.
 */
package ia.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.Plugin;

public class CacheLifecycleHandler implements CustomListener {
    final Plugin plugin;
    public final RegionCache<?>[] caches;

    public CacheLifecycleHandler(final Plugin plugin, final RegionCache<?>... caches) {
        this.plugin = plugin;
        this.caches = caches;
        EventRegistry.register(this, plugin);
    }

    @EventHandler
    void onWorldSave(final WorldSaveEvent event) {
        for (final RegionCache<?> cache : this.caches) {
            if (cache != null) {
                cache.saveWorld(event.getWorld(), true);
            }
        }
    }

    @EventHandler
    void onPluginDisable(final PluginDisableEvent event) {
        // PluginDisableEvent fires for every plugin, so only the plugin whose name matches this
        // handler's plugin triggers the flush.
        if (!event.getPlugin().getName().equals(this.plugin.getName())) {
            return;
        }
        for (final RegionCache<?> cache : this.caches) {
            if (cache != null) {
                cache.saveAllRegions();
            }
        }
    }
}
