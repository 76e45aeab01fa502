// Stand-in for the Bukkit API (ItemFrame): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Hanging {
    private ItemStack item;

    public ItemFrame(EntityType type, Location location) { super(type, location); }

    public ItemStack getItem() { return item == null ? new ItemStack(Material.AIR) : item.clone(); }
    public void setItem(ItemStack s) { item = s == null || s.getType().isAir() ? null : s.clone(); }
}
