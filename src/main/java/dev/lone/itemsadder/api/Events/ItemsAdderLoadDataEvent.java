package dev.lone.itemsadder.api.Events;

import org.bukkit.event.Event;

/**
 * Fired by the start once the content packs are loaded.
 */
public class ItemsAdderLoadDataEvent extends Event {
}
