/*
 * Keeps custom items out of the beacon's payment slot, which is raw slot 0. A click is cancelled
 * when the cursor or a number-key hotbar stack would put a custom item there, or when a custom
 * item is shift-clicked from any other slot. A drag is cancelled when it covers slot 0 with a
 * custom item on the cursor.
 */
package ia.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;

public class BeaconListener implements CustomListener
{
    @EventHandler(ignoreCancelled = true)
    void onBeaconClick(InventoryClickEvent event)
    {
        if (event.getInventory().getType() != InventoryType.BEACON) return;

        if (event.getRawSlot() == 0) // Keep custom items out of the payment slot
        {
            // A number key swaps the hotbar stack in, with the cursor left empty.
            if (CustomItem.isCustomItem(event.getCursor())
                    || event.getHotbarButton() >= 0 && CustomItem.isCustomItem(event.getWhoClicked().getInventory().getItem(event.getHotbarButton())))
            {
                event.setCancelled(true);
            }
        }
        else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY)
        {
            if (CustomItem.isCustomItem(event.getCurrentItem()))
            {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    void onBeaconDrag(InventoryDragEvent event)
    {
        if (event.getInventory().getType() != InventoryType.BEACON) return;

        if (event.getRawSlots().contains(0))
        {
            if (CustomItem.isCustomItem(event.getCursor()) || CustomItem.isCustomItem(event.getOldCursor()))
            {
                event.setCancelled(true);
            }
        }
    }
}
