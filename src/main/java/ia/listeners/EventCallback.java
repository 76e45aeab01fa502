package ia.listeners;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * A handler the registry calls for events of one class, with the custom item and the stack the
 * event is about.
 */
public class EventCallback {
    final Class<? extends Event> eventClass;
    final Handler handler;

    public EventCallback(Class<? extends Event> eventClass, Handler handler) {
        this.eventClass = eventClass;
        this.handler = handler;
    }

    public interface Handler {
        void handle(Event event, CustomItem customItem, ItemStack itemStack);
    }
}
