package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Something an item does when it is worn, taken off or broken off a placed entity. The event
 * forms hand their player to apply.
 */
public abstract class EquipHandler {
    public abstract void apply(Event event, CustomItem customItem, ItemStack itemStack, Player player);

    public void onInventoryClick(InventoryClickEvent event, CustomItem customItem, ItemStack itemStack) {
        this.apply(event, customItem, itemStack, (Player) event.getWhoClicked());
    }

    public void onInteract(PlayerInteractEvent event, CustomItem customItem, ItemStack itemStack) {
        this.apply(event, customItem, itemStack, event.getPlayer());
    }

    public void onBreak(FurnitureBreakContext context, CustomItem customItem, ItemStack itemStack) {
        this.apply(context, customItem, itemStack, context.player);
    }
}
