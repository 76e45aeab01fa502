// Stand-in for Bukkit (inventory events): only the members this project calls.
package org.bukkit.event.inventory;

public enum InventoryAction { NOTHING, PICKUP_ALL, PLACE_ALL, MOVE_TO_OTHER_INVENTORY, HOTBAR_SWAP, SWAP_WITH_CURSOR }
