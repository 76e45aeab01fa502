/*
 * Forwards client attack packets (USE_ENTITY) on armor stands to the owner's FurnitureListener as
 * breaks with drops. ServerFeatures.handlePacketsSync decides whether handleUse runs on the main
 * thread or on the calling thread. The break itself is always scheduled through runSync.
 */
package ia.listeners;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketAdapter.AdapterParameteters;
import com.comphenix.protocol.events.PacketEvent;

import ia.nms.entity.ArmorStandLocker;
import ia.nms.version.ServerFeatures;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;

class PacketUseListener extends PacketAdapter {
    final FurnitureInteractListener owner;

    PacketUseListener(FurnitureInteractListener owner, AdapterParameteters adapterParameteters) {
        super(adapterParameteters);
        this.owner = owner;
    }

    public void onPacketReceiving(PacketEvent event) {
        if (!event.isCancelled()) {
            if (PacketUtils.isAttackAction(event)) {
                if (ServerFeatures.handlePacketsSync) {
                    Scheduler.runSync(() -> {
                        this.handleUse(event);
                    });
                } else {
                    this.handleUse(event);
                }

            }
        }
    }

    private void handleUse(PacketEvent event) {
        // Reads the target entity from the packet's first entity field, resolved in the player's
        // current world.
        Entity entity = (Entity) event.getPacket().getEntityModifier(event.getPlayer().getWorld()).read(0);
        if (entity instanceof ArmorStand && !(entity instanceof ItemFrame)) {
            // Skips armor stand types that ArmorStandLocker allows, and stands that
            // FurnitureEntities marks as protected.
            if (!ArmorStandLocker.isAllowed(entity.getType()) && !FurnitureEntities.isProtected(entity)) {
                Scheduler.runSync(() -> {
                    this.owner.furnitureListener.breakFurnitureBy(entity, event.getPlayer(), true);
                });
            }

        }
    }
}
