// Stand-in for the Bukkit API (EntityEquipment): only the members this project calls. A human's equipment is its PlayerInventory.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;

public class EntityEquipment {
    private final LivingEntity owner;
    private final ItemStack[] slots = new ItemStack[EquipmentSlot.values().length];

    public EntityEquipment(LivingEntity owner) { this.owner = owner; }

    public LivingEntity getHolder() { return owner; }

    public ItemStack getItem(EquipmentSlot slot) {
        ItemStack s = owner instanceof HumanEntity ? ((HumanEntity) owner).getInventory().getItem(slot) : slots[slot.ordinal()];
        return s == null || s.getAmount() <= 0 ? new ItemStack(Material.AIR) : owner instanceof HumanEntity ? s : new ItemStack(s);
    }

    public void setItem(EquipmentSlot slot, ItemStack s) {
        if (owner instanceof HumanEntity) ((HumanEntity) owner).getInventory().setItem(slot, s);
        else slots[slot.ordinal()] = s == null || s.getType().isAir() ? null : new ItemStack(s);
    }

    public ItemStack getHelmet() { return getItem(EquipmentSlot.HEAD); }
    public void setHelmet(ItemStack s) { setItem(EquipmentSlot.HEAD, s); }
    public ItemStack getChestplate() { return getItem(EquipmentSlot.CHEST); }
    public void setChestplate(ItemStack s) { setItem(EquipmentSlot.CHEST, s); }
    public ItemStack getLeggings() { return getItem(EquipmentSlot.LEGS); }
    public void setLeggings(ItemStack s) { setItem(EquipmentSlot.LEGS, s); }
    public ItemStack getBoots() { return getItem(EquipmentSlot.FEET); }
    public void setBoots(ItemStack s) { setItem(EquipmentSlot.FEET, s); }
    public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    public void setItemInMainHand(ItemStack s) { setItem(EquipmentSlot.HAND, s); }
    public ItemStack getItemInOffHand() { return getItem(EquipmentSlot.OFF_HAND); }
    public void setItemInOffHand(ItemStack s) { setItem(EquipmentSlot.OFF_HAND, s); }
}
