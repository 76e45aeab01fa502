// Stand-in for NBT-API (relocated NBTItem): a copy of an ItemStack's custom tags (ItemMeta.tags); applyNBT writes them back.
package dev.lone.LoneLibs.nbt.nbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem extends NBTCompound {
    private final ItemMeta meta;

    public NBTItem(ItemStack item) {
        this(item.getItemMeta());
    }

    private NBTItem(ItemMeta meta) {
        super(meta.tags);
        this.meta = meta;
    }

    public void applyNBT(ItemStack item) {
        item.setItemMeta(meta);
    }
}
