// Stand-in for the Bukkit API (ItemFrame): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Hanging {
    private ItemStack item;
    private boolean visible = true, fixed;

    public ItemFrame(EntityType type, Location location) { super(type, location); }

    public ItemStack getItem() { return item == null ? new ItemStack(Material.AIR) : item.clone(); }
    public void setItem(ItemStack s) { item = s == null || s.getType().isAir() ? null : s.clone(); }
    public void setItem(ItemStack s, boolean playSound) { setItem(s); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean b) { visible = b; }
    public boolean isFixed() { return fixed; }
}
