// Stand-in for the Bukkit API (PlayerInventory): only the members this project calls. Slots: 0-8 hotbar, 9-35 storage, 36-39 boots..helmet, 40 off hand.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final HumanEntity owner;
    private int held;

    public PlayerInventory(HumanEntity owner) {
        super(InventoryType.PLAYER, 41, "Player");
        this.owner = owner;
    }

    @Override int storageSize() { return 36; }
    @Override public HumanEntity getHolder() { return owner; }
    public void setHeldItemSlot(int slot) { held = slot; }
    public ItemStack getHelmet() { return getItem(39); }
    public void setHelmet(ItemStack s) { setItem(39, s); }
    public ItemStack getChestplate() { return getItem(38); }
    public void setChestplate(ItemStack s) { setItem(38, s); }
    public ItemStack getLeggings() { return getItem(37); }
    public void setLeggings(ItemStack s) { setItem(37, s); }
    public ItemStack getBoots() { return getItem(36); }
    public void setBoots(ItemStack s) { setItem(36, s); }
    public ItemStack getItemInMainHand() { return orAir(getItem(held)); }
    public void setItemInMainHand(ItemStack s) { setItem(held, s); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    public void setItemInOffHand(ItemStack s) { setItem(40, s); }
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
