// Stand-in for the Bukkit API (ItemStack): only the members this project calls.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack s) {
        this(s.type, s.amount);
        meta = s.meta == null ? null : s.meta.clone();
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }
    public ItemMeta getItemMeta() { return meta != null ? meta.clone() : type.isAir() ? null : newMeta(); }

    /**
     * This stub always returns true and stores any meta class; Bukkit returns false when the meta
     * does not suit the material.
     */
    public boolean setItemMeta(ItemMeta m) {
        meta = m == null ? null : m.clone();
        return true;
    }

    private ItemMeta newMeta() {
        // Only potions and tipped arrows get a meta subclass here; Bukkit has more, such as for
        // books and leather armour.
        if (type.name().endsWith("POTION") || type == Material.TIPPED_ARROW) return new PotionMeta();
        return new ItemMeta();
    }

    private ItemMeta meta() {
        if (meta == null) meta = newMeta();
        return meta;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Collections.emptyMap() : meta.getEnchants(); }
    public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }
    public void addUnsafeEnchantment(Enchantment e, int level) { meta().addEnchant(e, level, true); }
    public int removeEnchantment(Enchantment e) { int l = getEnchantmentLevel(e); if (meta != null) meta.removeEnchant(e); return l; }

    /** Checked: throws IllegalArgumentException when the enchantment does not fit this item or the level is out of range. */
    public void addEnchantment(Enchantment e, int level) {
        if (level < e.getStartLevel() || level > e.getMaxLevel() || !e.canEnchantItem(this))
            throw new IllegalArgumentException("Enchantment level is either too low or too high, or the item is not suited: " + e.getKey() + " " + level);
        addUnsafeEnchantment(e, level);
    }

    public boolean isSimilar(ItemStack s) {
        if (s == null) return false;
        if (s == this) return true;
        return type == s.type && (meta == null || meta.isEmpty() ? s.meta == null || s.meta.isEmpty() : meta.equals(s.meta));
    }

    @Override public boolean equals(Object o) { return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o); }
    /**
     * Bukkit's hash also covers the meta; this one does not.
     */
    @Override public int hashCode() { return Objects.hash(type, amount); }

    @Override public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
