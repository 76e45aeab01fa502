package dev.lone.itemsadder.api.Events;

import ia.listeners.TrackedDisguise;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a custom mob (tracked by the plugin) dies, before its saved data is deleted.
 */
public class CustomEntityDeathEvent extends Event {
    final Entity entity;

    public CustomEntityDeathEvent(Entity entity, TrackedDisguise mob) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return this.entity;
    }

    static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
