package dev.lone.itemsadder.api.Events;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired before a player places a block at a custom block or places a custom block; it starts
 * cancelled when the player may not build there.
 */
public class CustomBlockPlaceEvent extends Event implements Cancellable {
    final Block block;
    final Player player;
    boolean cancelled;

    public CustomBlockPlaceEvent(Block block, BlockState replaced, Block against, ItemStack item, Player player, boolean canBuild) {
        this.block = block;
        this.player = player;
        this.cancelled = !canBuild;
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

    static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
