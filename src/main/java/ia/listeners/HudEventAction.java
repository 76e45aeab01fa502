package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * An event action of a HUD value: on its kind of event (food level change or respawn) it adds its
 * amount to the value, kept between the element's min and max.
 */
public class HudEventAction {
    final Class<? extends Event> eventClass;
    final float amount;

    HudEventAction(Class<? extends Event> eventClass, float amount) {
        this.eventClass = eventClass;
        this.amount = amount;
    }

    public void handle(HudTrigger trigger, Player player, Event event) {
        if (this.eventClass.isInstance(event)) {
            trigger.setValue(Math.max(trigger.min, Math.min(trigger.max, trigger.getValue(player) + this.amount)), player);
        }
    }
}
