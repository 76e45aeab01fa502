package ia.listeners;

import org.bukkit.entity.Player;

/**
 * Changes a HUD value as time passes; elapsed is the number of ticks since the last call.
 */
public interface OverTimeAction {
    void tick(HudTrigger trigger, Player player, int elapsed);
}
