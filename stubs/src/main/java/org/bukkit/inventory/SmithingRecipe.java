// Stand-in for the Bukkit API (SmithingRecipe): only the members this project calls.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class SmithingRecipe implements Recipe {
    public SmithingRecipe(NamespacedKey key, ItemStack result, RecipeChoice base, RecipeChoice addition) {}
}
