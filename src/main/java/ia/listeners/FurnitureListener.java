/*
 * Breaks and restores furniture, meaning armor stands and item frames that carry a custom item
 * with the "furniture" or "vehicle" property. An arm swing aimed at furniture schedules a break
 * two ticks later. The barrier, packet and creative hanging-break paths call breakFurnitureBy
 * directly. removingPlayers records who is currently breaking each entity so that a second
 * player's attempt is dropped, and most exits of breakFurnitureWithDrop clear that record.
 * Entities are restored as they load, through EntitiesLoadListener where that event exists, or
 * otherwise by scanning chunks.
 */
package ia.listeners;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.CustomFurniture;
import dev.lone.itemsadder.api.Events.FurnitureBreakEvent;

import ia.nms.entity.ArmorStandLocker;
import ia.nms.nbt.NItem;
import ia.nms.version.ServerFeatures;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class FurnitureListener implements CustomListener {
    /**
     * Time of the last creative block break that wasn't aimed at furniture. onArmSwing ignores
     * swings inside the wait window after it, so the swing that breaks a block doesn't also break
     * furniture.
     */
    public WeakHashMap<Player, Long> creativeBreakTimes = new WeakHashMap();
    /**
     * Last swing time that passed every check in onArmSwing. Weak keys let player objects be
     * dropped once nothing else references them.
     */
    private final WeakHashMap<Player, Long> swingTimes = new WeakHashMap();
    private final WeakHashMap<Player, Long> interactTimes = new WeakHashMap();
    /**
     * Maps entity id to the player breaking it; the value is null for breaks with no player.
     * Entries are compared by reference in isRemovingByOther.
     */
    public HashMap<Integer, Player> removingPlayers = new HashMap();
    EntitiesLoadListener entitiesLoadListener;
    FurnitureInteractListener interactAdapter;

    /**
     * The barrier and packet listener is created only when the config flag is true.
     * EntitiesLoadListener is created only when its event class exists.
     */
    public FurnitureListener(Plugin plugin) {
        if (Main.config.getBoolean("entities.allow-removing-old-furnitures_2_3_11", false)) {
            this.interactAdapter = new FurnitureInteractListener(this);
            this.interactAdapter.register(plugin);
        }

        EventRegistry.register(this, plugin);
        if (EntitiesLoadListener.eventAvailable) {
            this.entitiesLoadListener = new EntitiesLoadListener();
            this.entitiesLoadListener.init(plugin, this);
        }

    }

    /**
     * Unregisters this listener and cleans up, then does the same for the interact listener if one
     * was created.
     */
    @Override
    public void unregister() {
        CustomListener.super.unregister();
        this.cleanup();
        if (this.interactAdapter != null) {
            this.interactAdapter.unregister();
            this.interactAdapter.cleanup();
        }
    }

    /**
     * Stores only the time; the entity argument isn't used.
     */
    public void recordInteraction(Player p, Entity e) {
        this.interactTimes.put(p, System.currentTimeMillis());
    }

    /**
     * The window is ping + 200 ms, never below 200. For example, with a ping of 50 the window is
     * 250 ms, so an interaction 240 ms ago still counts.
     */
    public boolean recentlyInteracted(Player p) {
        if (!this.interactTimes.containsKey(p)) {
            return false;
        } else {
            int maxWait = Math.max(200, PermissionUtils.getInstance().getPing(p) + 200);
            return System.currentTimeMillis() - (Long)this.interactTimes.get(p) < (long)maxWait;
        }
    }

    /**
     * With no player, the permission checks, FurnitureBreakEvent, destroy packet, tracker update
     * and break sound are all skipped.
     */
    public void breakFurniture(Entity entity, boolean drop) {
        this.breakFurnitureBy(entity, (Player)null, drop);
    }

    public void breakFurnitureBy(Entity entity, Player player, boolean drop) {
        this.breakFurnitureWithDrop(entity, player, drop, true);
    }

    /**
     * needsFix=false is for callers that marked the entity themselves, as onArmSwing does before
     * scheduling. Null or already invalid entities are ignored.
     */
    public void breakFurnitureWithDrop(Entity entity, Player player, boolean drop, boolean needsFix) {
        if (entity != null && entity.isValid()) {
            if (needsFix) {
                if (this.isRemovingByOther(entity, player)) {
                    return;
                }

                this.markRemoving(entity, player);
            }

            // Works on a clone of the helmet or frame item, so setAmount and the name restore
            // below don't touch the item the entity holds.
            ItemStack stack;
            if (entity instanceof ArmorStand) {
                stack = ((ArmorStand) entity).getHelmet().clone();
            } else {
                if (!(entity instanceof ItemFrame)) {
                    // Only armor stands and item frames are accepted; any other type throws.
                    throw new RuntimeException("Unknown furniture entity type " + entity.getClass());
                }

                stack = ((ItemFrame) entity).getItem().clone();
            }

            if (!CustomItem.isCustomItem(stack)) {
                this.removingPlayers.remove(entity.getEntityId());
                return;
            }

            CustomItem customItem = CustomRegistry.getInstance().getCustomItem(stack);
            // The item is recognised as custom but has no registry entry; the entity is removed
            // with no drop.
            if (customItem == null) {
                entity.remove();
                this.removingPlayers.remove(entity.getEntityId());
                return;
            }

            if (!customItem.properties.has("vehicle") && !customItem.properties.has("furniture")) {
                this.removingPlayers.remove(entity.getEntityId());
                return;
            }

            // Vehicles are checked with ProtectionPlugins, and furniture with
            // BlockUtils.canInteract. A null player passes both checks. If the check fails,
            // nothing is removed and only the mark is cleared.
            if (customItem.properties.has("vehicle") && (player == null || ProtectionPlugins.canRemoveVehicle(player, entity, stack)) || customItem.properties.has("furniture") && (player == null || BlockUtils.canInteract(player, entity))) {
                FurnitureData furnitureData = (FurnitureData)customItem.properties.get("furniture");
                // The event is fired only when there is both a player and furniture data; a false
                // result from fire stops the break.
                if (furnitureData != null && player != null && !EventRegistry.fire(new FurnitureBreakEvent(player, entity, furnitureData))) {
                    this.removingPlayers.remove(entity.getEntityId());
                    return;
                }

                // Equip handlers get this context and can cancel the break through it.
                FurnitureBreakContext context = new FurnitureBreakContext(player, entity);
                if (entity instanceof ArmorStand) {
                    customItem.triggerEquip(player, EquipAction.PLACED_ARMORSTAND_BREAK, (handler) -> handler.onBreak(context, customItem, stack));
                } else if (entity instanceof ItemFrame) {
                    customItem.triggerEquip(player, EquipAction.PLACED_ITEMFRAME_BREAK, (handler) -> handler.onBreak(context, customItem, stack));
                }

                if (context.isCancelled()) {
                    this.removingPlayers.remove(entity.getEntityId());
                    return;
                }

                int toolsToDmg = 0;
                if (furnitureData != null) {
                    toolsToDmg = furnitureData.getToolsToDamage();
                    if (furnitureData.hasLinkedEntities()) {
                        furnitureData.removeLinkedEntities(entity);
                    }

                    // preventsDrop overrides a requested drop.
                    if (drop && furnitureData.preventsDrop()) {
                        drop = false;
                    }
                }

                // A positive tools-to-damage value clears the block at the entity's position.
                if (toolsToDmg > 0) {
                    EntityUtils.clearBlock(entity.getLocation().getBlock());
                }

                // Always drops exactly one item, whatever the amount held.
                stack.setAmount(1);
                if (drop) {
                    NItem nItem = new NItem(stack);
                    // Restore the item's original display name before dropping it
                    if (nItem.hasKey("IAOrigName")) {
                        nItem.getOrCreateCompound("display").setString("Name", nItem.getString("IAOrigName"));
                        nItem.removeKey("IAOrigName");
                        nItem.save();
                    }

                    // For types ArmorStandLocker allows, a downward-facing entity drops one block
                    // lower; for example, an entity at y 64 drops its item at y 63.
                    if (ArmorStandLocker.isAllowed(entity.getType())) {
                        Location loc = entity.getLocation().clone();
                        if (BlockUtils.getFacing(loc.getDirection()) == BlockFace.DOWN) {
                            loc.add(0.0, -1.0, 0.0);
                        }

                        BlockUtils.dropItem(loc, stack);
                    } else {
                        BlockUtils.dropItem(entity.getLocation(), stack);
                    }
                }

                entity.remove();
                // Only the breaking player is sent the destroy packet and has the tracker
                // refreshed; the break sound also plays only when a player is known.
                if (player != null) {
                    PacketUtils.sendDestroy(player, entity.getEntityId());
                    EntityTracker.getInstance().refresh(player);
                    EntityTracker.getInstance().remove(entity);
                    FurnitureEntities furnitureEntities = customItem.properties.getFurnitureEntities();
                    if (furnitureEntities != null) {
                        furnitureEntities.sounds.playBreak(player, entity.getLocation());
                    }
                }
            }

            this.removingPlayers.remove(entity.getEntityId());
        }
    }

    public void markRemoving(Entity entity, Player player) {
        this.removingPlayers.put(entity.getEntityId(), player);
    }

    /**
     * True only when another player holds the mark. For example, if A marks a stand, B's swing
     * returns true and is skipped, while A's next swing returns false.
     */
    public boolean isRemovingByOther(Entity entity, Player player) {
        return this.removingPlayers.containsKey(entity.getEntityId()) && this.removingPlayers.get(entity.getEntityId()) != player;
    }

    protected void loadEntities(List<Entity> entities) {
        for (Entity entity : entities) {
            this.restoreEntity(entity);
        }

    }

    /**
     * checkOwner is true on the delayed path, where the chunk may have unloaded in the meantime;
     * the immediate path scans without checking.
     */
    void checkChunkEntities(ChunkLoadEvent chunkEvent, boolean checkOwner) {
        if (!checkOwner || BlockUtils.isChunkLoaded(chunkEvent.getChunk())) {
            Entity[] entities = chunkEvent.getChunk().getEntities();
            for (Entity entity : entities) {
                this.restoreEntity(entity);
            }
        }

    }

    /**
     * Only armor stands and item frames with a non-null custom name that is hidden are considered.
     * Furniture is restored and then unlocked; otherwise custom armor stand data is restored.
     */
    void restoreEntity(Entity entity) {
        if (entity instanceof ArmorStand || entity instanceof ItemFrame) {
            if (!entity.isCustomNameVisible()) {
                if (entity.getCustomName() != null) {
                    if (FurnitureData.isFurniture(entity)) {
                        FurnitureData.restore(entity);
                        ArmorStandLocker.setLocked(entity, false);
                    } else if (ArmorStandData.isCustom(entity)) {
                        ArmorStandData.restore(entity);
                    }

                }
            }
        }
    }

    @EventHandler(
            priority = EventPriority.MONITOR,
            ignoreCancelled = true
    )
    private void onArmSwing(PlayerAnimationEvent event) {
        if (event.getAnimationType() == PlayerAnimationType.ARM_SWING) {
            Player player = event.getPlayer();
            if (player.getGameMode() == GameMode.SPECTATOR) {
                return;
            }

            // Same ping-based window as recentlyInteracted, applied here to the last swing, the
            // last creative block break and the last interaction.
            int maxWait = Math.max(200, PermissionUtils.getInstance().getPing(player) + 200);
            if (!this.swingTimes.containsKey(player) || System.currentTimeMillis() - (Long)this.swingTimes.get(player) >= (long)maxWait) {
                if (!this.creativeBreakTimes.containsKey(player) || System.currentTimeMillis() - (Long)this.creativeBreakTimes.get(player) >= (long)maxWait) {
                    if (!this.interactTimes.containsKey(player) || System.currentTimeMillis() - (Long)this.interactTimes.get(player) >= (long)maxWait) {
                        if (!ProtectionHooks.instance.isInteracting(player)) {
                            // A view type of CRAFTING or CREATIVE means no other container is
                            // open; any other open inventory ignores the swing.
                            if (player.getOpenInventory().getType() != InventoryType.CRAFTING && player.getOpenInventory().getType() != InventoryType.CREATIVE) {
                                return;
                            }

                            if (!ProtectionHooks.instance.isBuilding(player)) {
                                if (!ProtectionHooks.instance.isEditing(event.getPlayer())) {
                                    // Recorded before the target lookup, so a swing that passes
                                    // the checks throttles the next one even when no furniture is
                                    // targeted.
                                    this.swingTimes.put(player, System.currentTimeMillis());
                                    Entity entity = FurnitureEntities.getTargeted(player);
                                    if (entity != null) {
                                        if (this.isRemovingByOther(entity, player)) {
                                            return;
                                        }

                                        // Adventure-mode players can't break furniture that was
                                        // spawned as CustomFurniture.
                                        if (player.getGameMode() == GameMode.ADVENTURE && CustomFurniture.byAlreadySpawned(entity) != null) {
                                            return;
                                        }

                                        // Marked now so that other players are blocked while the
                                        // break is pending. isBlocked is checked again when the
                                        // delayed break runs. Non-creative players always get the
                                        // drop, while creative players get it only for custom
                                        // armor stands.
                                        this.markRemoving(entity, player);
                                        Scheduler.runLater(() -> {
                                            if (!ProtectionHooks.instance.isBlocked(player)) {
                                                this.breakFurnitureWithDrop(entity, event.getPlayer(), player.getGameMode() != GameMode.CREATIVE || ArmorStandData.isCustom(entity), false);
                                            }

                                        }, 2L);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler(
            priority = EventPriority.MONITOR,
            ignoreCancelled = true
    )
    void onHangingBreak(HangingBreakByEntityEvent e) {
        // Only creative removers are handled, only for types ArmorStandLocker allows, and the item
        // isn't dropped.
        if (e.getRemover() instanceof Player && ((Player)e.getRemover()).getGameMode() == GameMode.CREATIVE) {
            Entity entity = e.getEntity();
            if (ArmorStandLocker.isAllowed(entity.getType())) {
                this.breakFurnitureBy(entity, (Player)e.getRemover(), false);
            }
        }
    }

    @EventHandler(
            priority = EventPriority.MONITOR
    )
    private void onChunkLoad(ChunkLoadEvent chunkEvent) {
        // Skips newly generated chunks, and runs at all only when EntitiesLoadEvent is
        // unavailable. With delayChunkEntityScan, the scan waits 100 ticks and then requires the
        // chunk to still be loaded.
        if (!chunkEvent.isNewChunk()) {
            if (!EntitiesLoadListener.eventAvailable) {
                if (ServerFeatures.delayChunkEntityScan) {
                    Scheduler.runLater(() -> this.checkChunkEntities(chunkEvent, true), 100L);
                } else {
                    this.checkChunkEntities(chunkEvent, false);
                }

            }
        }
    }

    @EventHandler(
            priority = EventPriority.MONITOR,
            ignoreCancelled = true
    )
    private void onBlockBreak(BlockBreakEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }

        Player player = event.getPlayer();
        // A creative player looking at furniture has the block break cancelled. Otherwise the time
        // is stored so that the matching swing is ignored.
        if (player.getGameMode() == GameMode.CREATIVE) {
            Entity furniture = FurnitureEntities.getTargeted(player);
            if (furniture != null) {
                event.setCancelled(true);
            } else {
                this.creativeBreakTimes.put(event.getPlayer(), System.currentTimeMillis());
            }
        }
    }
}
