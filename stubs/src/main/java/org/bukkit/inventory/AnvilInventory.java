// Stand-in for the Bukkit API (AnvilInventory): only the members this project calls.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class AnvilInventory extends Inventory {
    private int repairCost, maximumRepairCost = 40;
    private String renameText;

    public AnvilInventory() { super(InventoryType.ANVIL, 3, "Repair & Name"); }

    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int cost) { repairCost = cost; }
    public int getMaximumRepairCost() { return maximumRepairCost; }
    public void setMaximumRepairCost(int cost) { maximumRepairCost = cost; }
    public String getRenameText() { return renameText; }
    public void setRenameText(String text) { renameText = text; }
}
