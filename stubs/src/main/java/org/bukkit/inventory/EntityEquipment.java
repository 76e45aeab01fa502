// Stand-in for the Bukkit API (EntityEquipment): only the members this project calls. A human's equipment is its PlayerInventory.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;

public class EntityEquipment {
    private final LivingEntity owner;
    private final ItemStack[] slots = new ItemStack[EquipmentSlot.values().length];

    public EntityEquipment(LivingEntity owner) { this.owner = owner; }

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
}
