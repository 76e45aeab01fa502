// Stand-in for the Bukkit API (EquipmentSlot): only the members this project calls.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
