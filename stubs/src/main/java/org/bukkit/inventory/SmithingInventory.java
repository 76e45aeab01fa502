// Stand-in for the Bukkit API (SmithingInventory): only the members this project calls. Slots: 0 base, 1 addition, 2 result.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class SmithingInventory extends Inventory {
    public SmithingInventory() { super(InventoryType.SMITHING, 3, "Upgrade Gear"); }

    public void setResult(ItemStack s) { setItem(2, s); }
}
