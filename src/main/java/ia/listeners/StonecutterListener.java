/*
 * When the stonecutter input holds a custom item, any click on the output, raw slot 1, clears that
 * slot and closes the player's inventory. The click itself is not cancelled.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class StonecutterListener implements CustomListener
{
    @EventHandler(ignoreCancelled = true)
    void onStonecutterClick(InventoryClickEvent e)
    {
        if (e.getInventory().getType() != InventoryType.STONECUTTER) return;
        if (e.getRawSlot() != 1) return;

        if (!CustomItem.isCustomItem(e.getInventory().getStorageContents()[0])) return;

        e.getInventory().setItem(1, new ItemStack(Material.AIR));
        e.getWhoClicked().closeInventory();
    }

}
