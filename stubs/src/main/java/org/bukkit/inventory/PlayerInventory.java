// Stand-in for the Bukkit API (PlayerInventory): only the members this project calls. Slots: 0-8 hotbar, 9-35 storage, 36-39 boots..helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() { super(InventoryType.PLAYER, 41, "Player"); }

    @Override int storageSize() { return 36; }
    /**
     * Any slot number is kept here; Bukkit throws IllegalArgumentException for one outside 0-8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }
    public ItemStack getHelmet() { return getItem(39); }
    public void setHelmet(ItemStack s) { setItem(39, s); }
    public ItemStack getItemInMainHand() { return orAir(getItem(held)); }
    public void setItemInMainHand(ItemStack s) { setItem(held, s); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    public ItemStack getItem(EquipmentSlot slot) { return getItem(index(slot)); }
    public void setItem(EquipmentSlot slot, ItemStack s) { setItem(index(slot), s); }

    private int index(EquipmentSlot slot) {
        switch (slot) {
            case HAND: return held;
            case OFF_HAND: return 40;
            default: return 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        }
    }

    private static ItemStack orAir(ItemStack s) { return s == null ? new ItemStack(Material.AIR) : s; }
}
