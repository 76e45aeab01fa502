/*
 * Stops vanilla tripwire behaviour so tripwires can carry custom block states. Stepping on a
 * tripwire, its physics, water flowing into it and its drops are all cancelled. Custom tripwires
 * recorded in chunk data get their placement re-applied, or, when water reaches them, are dropped
 * as their item and erased. Plain tripwires are rewritten silently and resent to nearby players,
 * or removed with a throttled language message. Tripwire placement is replaced by a delayed write
 * of the fixed TRIPWIRE data.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.WeakHashMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Tripwire;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;

import ia.nms.block.NmsBlocks;

public final class TripwireListener implements CustomListener {

    /**
     * Maps each player to the time in milliseconds of their last tripwire notice. Weak keys let an
     * entry go once its player is no longer referenced elsewhere.
     */
    WeakHashMap lastMessageTimes = new WeakHashMap();

    @Override
    public void register(final Plugin p) {
        EventRegistry.register(this, p);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onTripwirePhysical(final PlayerInteractEvent e) {
        if (e.getAction() != Action.PHYSICAL) {
            return;
        }
        if (e.getClickedBlock().getType() != Material.TRIPWIRE) {
            return;
        }
        e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onTripwirePhysics(final BlockPhysicsEvent e) {
        final Block block = e.getBlock();
        if(block.getType() == Material.TRIPWIRE) {
            final Material sourceType = e.getSourceBlock().getType();
            e.setCancelled(true);
            final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
            if(data.hasCustomBlock(block)) { // It's an IA customBlock
                final ia.listeners.ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(block));
                if(entry == null) {
                    return;
                }
                final Material originalMaterial = block.getType();

                // Changes caused by a note block update the tripwire later, if it is still the same block
                if(sourceType == Material.NOTE_BLOCK) {
                    Scheduler.runLater(() -> {
                        if(block.getType() == originalMaterial && entry.getNamespacedID().equals(data.getBlockId(block))) {
                            entry.blockSettings.applyPlacement(block);
                        }
                    }, 5);
                } else
                    entry.blockSettings.applyPlacement(block);
            }
            else {
                // An unattached tripwire not updated by a hook is rewritten silently as plain
                // tripwire. After 2 ticks, the players returned for 32 around it are sent the
                // fixed TRIPWIRE data.
                if(!((Tripwire)block.getBlockData()).isAttached() && sourceType != Material.TRIPWIRE_HOOK) {
                    NmsBlocks.getWorldAccess().setBlockSilently(block, Material.TRIPWIRE);
                    Scheduler.runLater(() -> {
                        for(final Player p : BlockUtils.getNearbyPlayers(block.getLocation(), 32)) {
                            p.sendBlockChange(block.getLocation(), BlockDataConstants.TRIPWIRE);
                        }
                    }, 2);
                }
                else {
                    // Otherwise the tripwire is removed silently, and after 2 ticks the players
                    // returned for 10 around it are told tripwires are disabled.
                    NmsBlocks.getWorldAccess().setBlockSilently(block, Material.AIR);
                    Scheduler.runLater(() -> {
                        for(final Player p : BlockUtils.getNearbyPlayers(block.getLocation(), 10)) {
                            // The timestamp is refreshed on every run, even when no message is
                            // sent, so steady updates stay quiet. Runs at 0, 600 and 1200 ms send
                            // only the first message, because each gap is 600 ms, not above 1000.
                            if(!this.lastMessageTimes.containsKey(p) || this.lastMessageTimes.containsKey(p) && System.currentTimeMillis() - ((long) this.lastMessageTimes.get(p)) > 1000L) {
                                ConsoleLogger.send(p, Main.lang.get("tripwires-disabled"));
                            }
                            this.lastMessageTimes.put(p, System.currentTimeMillis());
                        }
                    }, 2);
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onTripwirePlace(final BlockPlaceEvent e) {
        if(EventRegistry.isIgnored(e)) {
            return;
        }
        final Block block = e.getBlock();
        if(block.getType() == Material.TRIPWIRE) {
            // Placement is cancelled and the held item is passed to ItemUtils.consume. 2 ticks
            // later the fixed tripwire data is written without physics and pushed through
            // NmsBlocks.updateBlock.
            e.setCancelled(true);

            ItemUtils.consume(e.getItemInHand());
            Scheduler.runLater(() -> {
                block.setBlockData(BlockDataConstants.TRIPWIRE, false);
                NmsBlocks.updateBlock(block, block.getBlockData());
            }, 2);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onWaterFlowIntoTripwire(BlockFromToEvent e) {
        // Flow into any tripwire is cancelled; only water reaching a recorded custom tripwire
        // removes it.
        if(e.getToBlock().getType() == Material.TRIPWIRE) {
            e.setCancelled(true);
            if(e.getBlock().getType() == Material.WATER) {
                final Block block = e.getToBlock();
                final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
                if(data.hasCustomBlock(block)) { // It's an IA customBlock
                    final ia.listeners.ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(block));
                    if(entry != null) { // We have entry
                        BlockUtils.dropItem(block.getLocation(), entry.clone());
                    }
                    NmsBlocks.getWorldAccess().setBlockSilently(block, Material.AIR); // Remove the block
                    data.remove(block); // Remove its metadata
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onTripwireDrop(BlockDropItemEvent e) {
        // Checks the broken state's type, since the block itself has already been broken by the
        // time this event fires. Custom tripwires drop nothing, and the event is cancelled.
        if(e.getBlockState().getType() == Material.TRIPWIRE) {
            final Block block = e.getBlock();
            if(CustomRegistry.getInstance().getChunkData(block).hasCustomBlock(block)) { // It's an IA customBlock
                e.getItems().clear();
                e.setCancelled(true);
            }
        }
    }
}
