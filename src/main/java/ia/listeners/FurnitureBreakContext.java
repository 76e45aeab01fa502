package ia.listeners;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A furniture break handed to the item's break handlers, which may cancel it. The player is null
 * for a break with no player.
 */
public class FurnitureBreakContext extends Event implements Cancellable {
    public final Player player;
    public final Entity entity;
    boolean cancelled;

    public FurnitureBreakContext(Player player, Entity entity) {
        this.player = player;
        this.entity = entity;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
