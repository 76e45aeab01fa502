// Stand-in for the Bukkit API (MerchantRecipe): only the members this project calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
    private final List<ItemStack> ingredients = new ArrayList<>();

    /**
     * Each constructor drops its arguments; Bukkit keeps the result, uses and the rest for its
     * getters.
     */
    public MerchantRecipe(ItemStack result, int maxUses) {}
    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward) {}
    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {}
    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier, boolean ignoreDiscounts) {}

    public void addIngredient(ItemStack s) { ingredients.add(s.clone()); }

    public List<ItemStack> getIngredients() {
        List<ItemStack> copy = new ArrayList<>();
        ingredients.forEach(s -> copy.add(s.clone()));
        return copy;
    }
}
