// Stand-in for Bukkit (inventory events): only the members this project calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    CRAFTING(5), PLAYER(41), CREATIVE(9), MERCHANT(3), ANVIL(3), SMITHING(3), BEACON(1), GRINDSTONE(3), STONECUTTER(2);

    private final int size;

    InventoryType(int defaultSize) { size = defaultSize; }

    public int getDefaultSize() { return size; }

    public enum SlotType { RESULT, CRAFTING, ARMOR, QUICKBAR, OUTSIDE }
}
