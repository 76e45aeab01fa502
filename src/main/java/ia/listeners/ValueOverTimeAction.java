package ia.listeners;

import org.bukkit.entity.Player;

/**
 * Acts on a HUD value as time passes; elapsed is the number of ticks since the last call.
 */
public interface ValueOverTimeAction {
    void tick(aQ trigger, Player player, int elapsed);
}
