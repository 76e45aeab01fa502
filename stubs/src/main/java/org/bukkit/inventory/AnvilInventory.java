// Stand-in for the Bukkit API (AnvilInventory): only the members this project calls.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {
    private int repairCost;

    public AnvilInventory() { super(InventoryType.ANVIL, 3, "Repair & Name"); }

    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int cost) { repairCost = cost; }
}
