/*
 * Stops grindstones and anvils from mixing custom items in ways the custom item rules forbid. The
 * click handlers test each pair that would end up in the two grindstone inputs with
 * CustomItem.canCombine and cancel the click when the test fails. Taking the result of a forbidden
 * pair is blocked, and custom outputs are refreshed a short delay after other clicks. The anvil
 * handler lowers the repair cost for custom items and reapplies a display name that matches the
 * item's own. Main.skipGrindstoneChecks turns off both grindstone handlers.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import lonelibs.net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class GrindstoneAnvilListener implements CustomListener
{
    /**
     * The listener registers itself, so constructing it is enough to activate it.
     */
    public GrindstoneAnvilListener(Plugin plugin)
    {
        EventRegistry.register(this, plugin);
    }

    @EventHandler(ignoreCancelled = true)
    private void onGrindstoneClick(InventoryClickEvent event)
    {
        if (Main.skipGrindstoneChecks) return;
        if (event.getInventory().getType() != InventoryType.GRINDSTONE) return;
        Inventory grindstoneInventory = event.getInventory();
        ItemStack inputSlot = grindstoneInventory.getItem(0);
        ItemStack additionalSlot = grindstoneInventory.getItem(1);
        // Raw slot 2 is the output; this branch acts only when both inputs hold items and at least
        // one of them is custom.
        if (event.getRawSlot() == 2 && inputSlot != null && additionalSlot != null)
        {
            if (!(CustomItem.isCustomItem(inputSlot) || CustomItem.isCustomItem(additionalSlot))) return;
            if (!CustomItem.canCombine(inputSlot, additionalSlot))
            {
                // Setting the amount to zero empties the offered result as well as cancelling the
                // take.
                event.getCurrentItem().setAmount(0);
                event.setCancelled(true);
            }
            else
            {
                ItemMetaUtil.refreshMeta(event.getCurrentItem());
            }
        }
        else
        {
            // The delayed task reads the slots after the click has been applied. It then strips
            // enchantments from a custom result and refreshes its meta before putting it back.
            Scheduler.runLater(() ->
            {
                ItemStack input = grindstoneInventory.getItem(0);
                if (input == null) return;
                if (CustomItem.isCustomItem(input))
                {
                    ItemStack result = grindstoneInventory.getItem(2);
                    if (CustomItem.isCustomItem(result))
                    {
                        if (DebugConfig.grindstoneUpdateHand)
                        {
                            CustomItem.damageItem(result, HandSlot.MAINHAND);
                        }
                        ItemMetaUtil.removeEnchants(result);
                        ItemMetaUtil.refreshMeta(result);
                        grindstoneInventory.setItem(2, result);
                    }
                }
            }, 2);
        }
    }

    @EventHandler(ignoreCancelled = true)
    private void onGrindstoneInteract(InventoryClickEvent event)
    {
        if (Main.skipGrindstoneChecks) return;
        if (event.getInventory().getType() != InventoryType.GRINDSTONE) return;
        Inventory grindstoneInventory = event.getInventory();
        ItemStack slot0 = grindstoneInventory.getItem(0);
        ItemStack slot1 = grindstoneInventory.getItem(1);

        // A shift-click moves the clicked stack into the grindstone, so it is tested against slot
        // 0. Enchanted books are always let through, and when slot 0 is empty there is nothing to
        // combine with.
        if (event.getClick() == ClickType.SHIFT_RIGHT || event.getClick() == ClickType.SHIFT_LEFT)
        {
            if (slot0 == null)
            {
                return;
            }
            if (event.getCurrentItem() != null && event.getCurrentItem().getType() == Material.ENCHANTED_BOOK)
            {
                return;
            }
            if (CustomItem.isCustomItem(slot0) || CustomItem.isCustomItem(event.getCurrentItem()))
            {
                if (!CustomItem.canCombine(slot0, event.getCurrentItem()))
                {
                    event.setCancelled(true);
                }
            }
            return;
        }
        // With one input empty, the cursor item placed into the other slot is the pair to test.
        // For example, slot 0 filled and slot 1 empty checks slot 0 against the cursor.
        if (slot0 == null || slot1 == null)
        {
            if (slot0 != null && slot1 == null && event.getCursor().getType() != Material.AIR)
            {
                cancelUnsafeMerge(event, slot0, event.getCursor());
            }
            if (slot0 == null && slot1 != null && event.getCursor().getType() != Material.AIR)
            {
                cancelUnsafeMerge(event, event.getCursor(), slot1);
            }
            return;
        }
        cancelUnsafeMerge(event, slot0, slot1);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onPrepareAnvil(PrepareAnvilEvent event)
    {
        ItemStack secondSlotItem = event.getInventory().getItem(1);
        if (secondSlotItem == null || secondSlotItem.getType() == Material.AIR)
        {
            return;
        }
        ItemStack result = event.getInventory().getItem(0);
        CustomItem resultCustomItem = CustomRegistry.getInstance().getCustomItem(result);
        if (resultCustomItem == null)
        {
            return;
        }
        // A repair cost above 1 is lowered by one, so 5 becomes 4, while a cost of 1 is left as
        // is.
        if (event.getInventory().getRepairCost() > 1)
        {
            event.getInventory().setRepairCost(event.getInventory().getRepairCost() - 1);
        }

        ItemStack anvilItem = event.getResult();
        CustomItem anvilCustomItem = CustomRegistry.getInstance().getCustomItem(anvilItem);
        if (anvilCustomItem == null)
        {
            return;
        }

        Component anvilDisplayname = ItemUtils.getDisplayName(anvilItem);
        Component resultDisplayname = ItemUtils.getDisplayName(anvilCustomItem);
        if (resultDisplayname == null || anvilDisplayname == null)
        {
            return;
        }

        // When the anvil output still carries the custom item's own display name, that name is set
        // again on the output.
        if (resultDisplayname.equals(anvilDisplayname))
        {
            ItemUtils.setDisplayName(anvilItem, resultDisplayname);
        }
    }

    /**
     * Acts only on clicks in the two input slots, and only when at least one of the items is
     * custom.
     */
    void cancelUnsafeMerge(InventoryClickEvent event, ItemStack slot0, ItemStack slot1)
    {
        if (event.getRawSlot() != 0 && event.getRawSlot() != 1)
            return;

        if (slot1 == null)
            return;

        if (CustomItem.isCustomItem(slot0) || CustomItem.isCustomItem(slot1))
        {
            if (!CustomItem.canCombine(slot0, slot1))
            {
                event.setCancelled(true);
            }
        }
    }
}
