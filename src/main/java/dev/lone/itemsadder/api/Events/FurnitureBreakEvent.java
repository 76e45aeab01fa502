/*
 * Carries a furniture break to API listeners with the player and the furniture entity. The
 * FurnitureData passed to the constructor is not stored, so listeners can reach only the player
 * and the entity.
 */
package dev.lone.itemsadder.api.Events;

import ia.listeners.FurnitureData;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player breaks a furniture; cancelling it keeps the furniture.
 */
public class FurnitureBreakEvent extends Event implements Cancellable {
    final Player player;
    final Entity entity;
    /**
     * False until a listener cancels; a cancelled event keeps the furniture in the world.
     */
    boolean cancelled;

    public FurnitureBreakEvent(Player player, Entity entity, FurnitureData furniture) {
        this.player = player;
        this.entity = entity;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Shared by every instance; Bukkit registers listeners through the static getHandlerList.
     */
    static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
