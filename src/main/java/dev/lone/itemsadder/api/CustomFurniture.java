package dev.lone.itemsadder.api;

import ia.listeners.FurnitureData;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

/**
 * Plugin API: a furniture entity already placed in a world.
 */
public class CustomFurniture {
    final Entity entity;

    CustomFurniture(Entity entity) {
        this.entity = entity;
    }

    /**
     * The furniture the entity is, or null when it is not furniture.
     */
    public static CustomFurniture byAlreadySpawned(Entity entity) {
        return FurnitureData.isFurniture(entity) ? new CustomFurniture(entity) : null;
    }

    public ItemStack getItemStack() {
        return this.entity instanceof ArmorStand ? ((ArmorStand) this.entity).getHelmet() : ((ItemFrame) this.entity).getItem();
    }
}
