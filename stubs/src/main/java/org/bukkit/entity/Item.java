// Stand-in for the Bukkit API (Item, a dropped item entity): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack = new ItemStack(Material.STONE);

    public Item(EntityType type, Location location) { super(type, location); }

    public ItemStack getItemStack() { return stack.clone(); }
    public void setItemStack(ItemStack s) { stack = s.clone(); }
}
