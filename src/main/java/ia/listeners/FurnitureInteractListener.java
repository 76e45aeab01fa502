/*
 * Lets players break furniture by hitting the barrier blocks placed with it. A left click on a
 * barrier the player may break, or a creative-mode break of a barrier, finds a nearby armor stand.
 * Unless that stand is protected, it is broken with drops through the shared furniture listener
 * and removed from the entity tracker. register also installs a ProtocolLib adapter for incoming
 * USE_ENTITY packets, handled by PacketUseListener, and cleanup unregisters it.
 */
package ia.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketAdapter.AdapterParameteters;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;

public class FurnitureInteractListener implements CustomListener {
    FurnitureListener furnitureListener;
    /**
     * Static, so cleanup on any instance unregisters whichever adapter was registered last.
     */
    public static PacketAdapter packetAdapter;

    public FurnitureInteractListener(FurnitureListener furnitureListener) {
        this.furnitureListener = furnitureListener;
    }

    public void register(Plugin plugin) {
        EventRegistry.register(this, plugin);

        packetAdapter = new PacketUseListener(this, (new AdapterParameteters()).plugin(Main.getInstance()).listenerPriority(ListenerPriority.MONITOR).types(new PacketType[]{PacketType.Play.Client.USE_ENTITY}));
        PacketUtils.registerAdapter(packetAdapter);
    }

    @Override
    public void cleanup() {
        PacketUtils.unregisterAdapter(packetAdapter);
    }

    @EventHandler(
            priority = EventPriority.MONITOR
    )
    private void onInteractBarrier(PlayerInteractEvent event) {
        // This handler doesn't set ignoreCancelled, so it skips the click only when block use is
        // explicitly denied.
        if (event.useInteractedBlock() != Event.Result.DENY) {
            if (!EventRegistry.isIgnored(event)) {
                if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                    if (event.getClickedBlock().getType() == Material.BARRIER) {
                        if (BlockUtils.canBreak(event.getClickedBlock(), event.getPlayer())) {
                            Entity armorStand = EntityUtils.findNearby(event.getClickedBlock(), EntityType.ARMOR_STAND);
                            if (armorStand == null) {
                                return;
                            }

                            if (FurnitureEntities.isProtected(armorStand)) {
                                return;
                            }

                            // Goes through the registry's furnitureListener, not this object's
                            // furnitureListener field.
                            CustomRegistry.getInstance().furnitureListener.breakFurnitureBy(armorStand, event.getPlayer(), true);
                            EntityTracker.getInstance().remove(armorStand);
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
    private void onBreakBarrier(BlockBreakEvent event) {
        if (!EventRegistry.isIgnored(event)) {
            // Only creative-mode breaks are handled here; in other modes barriers are reached
            // through the left-click path above.
            if (event.getPlayer().getGameMode() == GameMode.CREATIVE) {
                if (event.getBlock().getType() == Material.BARRIER) {
                    Entity armorStand = EntityUtils.findNearby(event.getBlock(), EntityType.ARMOR_STAND);
                    if (armorStand == null) {
                        return;
                    }

                    if (FurnitureEntities.isProtected(armorStand)) {
                        return;
                    }

                    CustomRegistry.getInstance().furnitureListener.breakFurnitureBy(armorStand, event.getPlayer(), true);
                    EntityTracker.getInstance().remove(armorStand);
                }
            }
        }
    }
}
