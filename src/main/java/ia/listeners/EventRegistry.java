package ia.listeners;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * Registers listeners and fires the plugin's own probe events. While an event fired here is being
 * dispatched, isIgnored reports it, so this plugin's handlers can skip their own probes.
 */
public final class EventRegistry {
    static final Set<Event> firing = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public static void register(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    public static void unregister(Listener listener) {
        HandlerList.unregisterAll(listener);
    }

    public static boolean isIgnored(Event event) {
        return firing.contains(event);
    }

    /**
     * Returns true when no listener cancelled the event.
     */
    public static boolean fire(Event event) {
        firing.add(event);
        try {
            Bukkit.getPluginManager().callEvent(event);
        } finally {
            firing.remove(event);
        }
        return !(event instanceof Cancellable) || !((Cancellable) event).isCancelled();
    }
}
