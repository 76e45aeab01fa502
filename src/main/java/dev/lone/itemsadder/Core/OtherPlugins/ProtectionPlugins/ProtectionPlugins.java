package dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins;

import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;
import ia.listeners.BlockUtils;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

/**
 * What protection plugins allow. They cancel the events they deny before these checks run at
 * MONITOR, and answer break probes.
 */
public final class ProtectionPlugins {
    public static boolean canRemoveVehicle(Player player, Entity entity, ItemStack item) {
        return BlockUtils.canInteract(player, entity);
    }

    public static boolean canInteract_tradeMachineArmorstand(PlayerInteractAtEntityEvent event) {
        return !event.isCancelled();
    }

    public static boolean canInteract_tradeMachineArmorstand(Player player, Entity entity, boolean eventAlreadyCancelled) {
        return !eventAlreadyCancelled;
    }

    public static boolean canInteract_tradeMachineBlock(CustomBlockInteractEvent event) {
        return !event.isCancelled();
    }
}
