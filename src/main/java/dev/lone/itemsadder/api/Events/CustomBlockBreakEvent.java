/*
 * Carries the broken block and the breaking player to API listeners; BlockPlacer fires it and
 * turns a cancel into a cancel of the underlying BlockBreakEvent.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player breaks a placed custom block; cancelling it keeps the block.
 */
public class CustomBlockBreakEvent extends Event implements Cancellable {
    final Block block;
    final Player player;
    /**
     * Starts false, so the break goes ahead unless a listener sets it.
     */
    boolean cancelled;

    public CustomBlockBreakEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return this.block;
    }

    public Player getPlayer() {
        return this.player;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Bukkit finds handlers through the static getHandlerList, so both methods must return this
     * one shared list.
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
