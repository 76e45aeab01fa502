/*
 * place checks replaceability, fires CustomBlockPlaceEvent and only then converts the block. Both
 * handlers look up the block's id in its chunk data, resolve the ContentEntry and return early for
 * plain blocks. Tracker marks a location for roughly one tick.
 */
package ia.listeners;

import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import ia.nms.blocks.BlockTypes;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Places custom blocks and fires the API events of placed ones: CustomBlockBreakEvent when a
 * player breaks one (then its drops, or its item, fall unless no_drops or in creative) and
 * CustomBlockInteractEvent when a player right-clicks one. Cancelling either cancels the player's
 * action.
 */
public final class BlockPlacer implements CustomListener {
    /**
     * Places the custom block item at toPlace; without replace only into air or a plant.
     */
    public PlaceResult place(Player player, ItemStack item, Block toPlace, Block clicked, boolean replace) {
        // With replace set, the replaceability check is skipped entirely; a blocked spot fires no
        // event.
        if (!replace && !BlockTypes.isReplaceable(toPlace)) return PlaceResult.BLOCKED;
        // The event is built from the block's state before conversion; a false result from fire
        // means a listener cancelled it.
        if (!EventRegistry.fire(new CustomBlockPlaceEvent(toPlace, toPlace.getState(), clicked, item, player, true))) return PlaceResult.CANCELLED;
        ((ContentEntry) CustomRegistry.getInstance().getCustomItem(item)).convertBlock(toPlace);
        return PlaceResult.PLACED;
    }

    /**
     * HIGH runs after lower-priority handlers such as protection plugins, and ignoreCancelled
     * skips breaks they already denied.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
        ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(block));
        // Plain blocks have no entry; isIgnored also lets the plugin's own canBreak probe pass
        // without removing anything.
        if (entry == null || EventRegistry.isIgnored(event)) return;
        if (!EventRegistry.fire(new CustomBlockBreakEvent(block, event.getPlayer()))) {
            event.setCancelled(true);
            return;
        }
        // The chunk record is removed only once the API event went through, and vanilla drops are
        // suppressed so only the custom drops below appear.
        data.remove(block);
        event.setDropItems(false);
        // In creative mode or with no_drops the block is still removed from chunk data, but
        // nothing drops.
        if (entry.noDrops || event.getPlayer().getGameMode() == GameMode.CREATIVE) return;
        // With no drops listed, a copy of the entry itself drops (dropItem skips an amount of 0);
        // otherwise the drops are rolled with the main-hand tool.
        if (entry.drops.isEmpty()) BlockUtils.dropItem(block.getLocation(), entry.clone());
        else entry.dropHarvestWithTool(event.getPlayer().getInventory().getItemInMainHand(), block.getLocation());
    }

    /**
     * LOW runs before NORMAL handlers, so a cancel here is seen by later handlers that respect
     * cancelled events.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || EventRegistry.isIgnored(event)) return;
        Block block = event.getClickedBlock();
        ContentEntry entry = CustomRegistry.getInstance().getContentEntry(CustomRegistry.getInstance().getChunkData(block).getBlockId(block));
        // Fires only for custom blocks; a non-null entry is always passed as the event's internal
        // field.
        if (entry != null && !EventRegistry.fire(new CustomBlockInteractEvent(event.getPlayer(), block, event.getItem(), entry))) {
            event.setCancelled(true);
        }
    }

    /**
     * Positions a handler took over for the current tick.
     */
    public static final class Tracker {
        /**
         * Matched with block.getLocation(), so stored locations must be block-aligned with zero
         * yaw and pitch to ever match.
         */
        final Set<Location> locations = new HashSet<>();

        public void handleBreak(Location location) {
            this.locations.add(location);
            // The location clears itself one tick later; untrack clears it sooner.
            Scheduler.runLater(() -> this.locations.remove(location), 1L);
        }

        public void untrack(Location location) {
            this.locations.remove(location);
        }

        public boolean contains(Block block) {
            return this.locations.contains(block.getLocation());
        }
    }
}
