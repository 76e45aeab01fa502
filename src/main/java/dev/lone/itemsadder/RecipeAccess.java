package dev.lone.itemsadder;

import ia.listeners.CustomRecipe;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;

/**
 * A recipe with a permission is only for players who have it.
 */
public final class RecipeAccess {
    public static boolean canUse(HumanEntity player, CustomRecipe recipe) {
        return Permissions.hasPermission((CommandSender) player, recipe.permission);
    }
}
