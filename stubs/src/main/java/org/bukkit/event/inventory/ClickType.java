// Stand-in for Bukkit (inventory events): only the members this project calls.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, SHIFT_RIGHT, CREATIVE, NUMBER_KEY }
