/*
 * Blocks smithing upgrades of custom items. When the base slot holds a custom item, any of three
 * clicks is cancelled and the result slot is cleared: taking the result, shift-clicking a
 * netherite ingot in, or placing one from the cursor into an input slot.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public class SmithingTableListener implements CustomListener
{
    @EventHandler(ignoreCancelled = true)
    void onSmithingClick(InventoryClickEvent event)
    {
        if (event.getInventory().getType() != InventoryType.SMITHING) return;
        if (!CustomItem.isCustomItem(event.getInventory().getStorageContents()[0])) return;
        // && binds tighter than ||, so these are three separate cases and any one of them is
        // enough.
        if (event.getCurrentItem() != null && event.getSlotType() == InventoryType.SlotType.RESULT || // Taking the result
                event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY && event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.NETHERITE_INGOT || // Shift-clicking a netherite ingot into the table
                event.getSlotType() == InventoryType.SlotType.CRAFTING && event.getCursor() != null && event.getCursor().getType() == Material.NETHERITE_INGOT // Placing a netherite ingot from the cursor
        )
        {
            ((SmithingInventory) event.getInventory()).setResult(new ItemStack(Material.AIR)); // Clear smithing result
            event.setCancelled(true);
        }
    }
}
