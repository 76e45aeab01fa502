// Stand-in for NBT-API (relocated NBTItem): the custom tags of an ItemStack (ItemMeta.tags); writes go into the stack in place.
package dev.lone.LoneLibs.nbt.nbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem extends NBTCompound {
    private final ItemStack item;
    private final ItemMeta meta;

    public NBTItem(ItemStack item) {
        this(item, item.getItemMeta());
    }

    private NBTItem(ItemStack item, ItemMeta meta) {
        super(null, meta.tags);
        this.item = item;
        this.meta = meta;
    }

    @Override
    protected void changed() {
        item.setItemMeta(meta);
    }

    public ItemStack getItem() {
        return item;
    }
}
