/*
 * Carries a right-click on a placed custom block to API listeners, with the player, the clicked
 * block, the held item and the block's definition. BlockPlacer fires it at LOW priority and
 * cancels the PlayerInteractEvent when a listener cancels this one.
 */
package dev.lone.itemsadder.api.Events;

import ia.listeners.ContentEntry;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when a player right-clicks a placed custom block; internal is that block's definition.
 * Cancelling it cancels the click.
 */
public class CustomBlockInteractEvent extends Event implements Cancellable {
    final Player player;
    final Block block;
    final ItemStack item;
    /**
     * Public and final, read directly rather than through a getter; BlockPlacer only fires the
     * event when this entry is non-null.
     */
    public final ContentEntry internal;
    boolean cancelled;

    public CustomBlockInteractEvent(Player player, Block block, ItemStack item, ContentEntry internal) {
        this.player = player;
        this.block = block;
        this.item = item;
        this.internal = internal;
    }

    public Player getPlayer() {
        return this.player;
    }

    public Block getBlockClicked() {
        return this.block;
    }

    /**
     * Taken from PlayerInteractEvent.getItem, so it is null when the player clicks with an empty
     * hand.
     */
    public ItemStack getItem() {
        return this.item;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * One static list shared by all instances, which Bukkit reaches through getHandlerList.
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
