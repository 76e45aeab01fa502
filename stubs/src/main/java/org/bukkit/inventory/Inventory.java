// Stand-in for the Bukkit API (Inventory): only the members this project calls. getItem returns the stored stack itself (changes show in the slot); setItem stores a plain copy.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** The subclass of the type, size < 0 = the type's default size; the holder is not kept. */
    public static Inventory create(InventoryHolder holder, InventoryType type, int size, String title) {
        switch (type.name()) {
            case "SMITHING": return new SmithingInventory();
            case "ANVIL": return new AnvilInventory();
            default: return new Inventory(type, size >= 0 ? size : type.getDefaultSize(), title);
        }
    }

    int storageSize() { return items.length; }
    public InventoryType getType() { return type; }
    public int getSize() { return items.length; }
    public String getTitle() { return title; }

    public ItemStack getItem(int i) {
        ItemStack s = items[i];
        if (s != null && (s.getType().isAir() || s.getAmount() <= 0)) items[i] = s = null;
        return s;
    }

    public void setItem(int i, ItemStack s) { items[i] = s == null || s.getType().isAir() ? null : new ItemStack(s); }

    public ItemStack[] getContents() {
        ItemStack[] c = new ItemStack[items.length];
        for (int i = 0; i < c.length; i++) c[i] = getItem(i);
        return c;
    }

    public ItemStack[] getStorageContents() { return Arrays.copyOf(getContents(), storageSize()); }
    public boolean contains(Material m) { return first(m) >= 0; }
    public boolean contains(ItemStack s) { return first(s) >= 0; }

    public int first(Material m) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == m) return i;
        return -1;
    }

    /**
     * A null stack throws NullPointerException here, while Bukkit gives -1 for it, and contains
     * gives false.
     */
    public int first(ItemStack s) {
        for (int i = 0; i < items.length; i++) if (s.equals(getItem(i))) return i;
        return -1;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        // A null argument fails here with NullPointerException, while Bukkit rejects it with
        // IllegalArgumentException before adding anything.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            int amount = add[n].getAmount(), max = add[n].getMaxStackSize();
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack s = getItem(i);
                if (s == null || !s.isSimilar(add[n])) continue;
                int moved = Math.max(0, Math.min(amount, max - s.getAmount()));
                s.setAmount(s.getAmount() + moved);
                amount -= moved;
            }
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                if (getItem(i) != null) continue;
                items[i] = new ItemStack(add[n]);
                items[i].setAmount(Math.min(amount, max));
                amount -= items[i].getAmount();
            }
            if (amount > 0) {
                ItemStack rest = add[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

}
