package ia.nms.nbt;

import dev.lone.LoneLibs.nbt.nbtapi.NBTCompound;
import dev.lone.LoneLibs.nbt.nbtapi.NBTItem;

import org.bukkit.inventory.ItemStack;

/**
 * The NBT tags of an item stack; changes reach the stack on save().
 */
public class NItem {
    final ItemStack item;
    final NBTItem nbt;

    public NItem(ItemStack item) {
        this.item = item;
        this.nbt = new NBTItem(item);
    }

    public boolean hasKey(String key) {
        return this.nbt.hasKey(key);
    }

    public NBTCompound getCompound(String key) {
        return this.nbt.getCompound(key);
    }

    public NBTCompound getOrCreateCompound(String key) {
        return this.nbt.getOrCreateCompound(key);
    }

    /**
     * Copies the other stack's tags onto this one; nested compounds are merged.
     */
    public void merge(NItem other) {
        this.nbt.mergeCompound(other.nbt);
    }

    public String getString(String key) {
        return this.nbt.getString(key);
    }

    public void removeKey(String key) {
        this.nbt.removeKey(key);
    }

    public void save() {
        this.nbt.applyNBT(this.item);
    }
}
