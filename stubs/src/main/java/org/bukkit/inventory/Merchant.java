// Stand-in for the Bukkit API (Merchant, as made by Bukkit.createMerchant): only the members this project calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Merchant {
    final String title;
    private final List<MerchantRecipe> recipes = new ArrayList<>();

    public Merchant(String title) { this.title = title; }

    public void setRecipes(List<MerchantRecipe> list) {
        recipes.clear();
        recipes.addAll(list);
    }

    public MerchantRecipe getRecipe(int i) { return recipes.get(i); }
    public int getRecipeCount() { return recipes.size(); }
}
