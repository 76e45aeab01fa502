// Stand-in for the Bukkit API (MerchantRecipe): only the members this project calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();
    private int uses, maxUses, villagerExperience;
    private boolean experienceReward, ignoreDiscounts;
    private float priceMultiplier;

    public MerchantRecipe(ItemStack result, int maxUses) { this(result, 0, maxUses, false); }

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward) {
        this(result, uses, maxUses, experienceReward, 0, 0);
    }

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {
        this(result, uses, maxUses, experienceReward, villagerExperience, priceMultiplier, false);
    }

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier, boolean ignoreDiscounts) {
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.experienceReward = experienceReward;
        this.villagerExperience = villagerExperience;
        this.priceMultiplier = priceMultiplier;
        this.ignoreDiscounts = ignoreDiscounts;
    }

    @Override public ItemStack getResult() { return result; }
    public void addIngredient(ItemStack s) { ingredients.add(s.clone()); }

    public List<ItemStack> getIngredients() {
        List<ItemStack> copy = new ArrayList<>();
        ingredients.forEach(s -> copy.add(s.clone()));
        return copy;
    }

}
