// Stand-in for the Bukkit API (Recipe): only the members this project calls.
package org.bukkit.inventory;

public interface Recipe {}
