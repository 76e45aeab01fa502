// Stand-in for the Bukkit API (InventoryHolder): only the members this project calls.
package org.bukkit.inventory;

public interface InventoryHolder {}
