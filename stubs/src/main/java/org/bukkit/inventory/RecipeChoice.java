// Stand-in for the Bukkit API (RecipeChoice): only the members this project calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    class MaterialChoice implements RecipeChoice {
        public MaterialChoice(Material... choices) {}
    }

    class ExactChoice implements RecipeChoice {
        public ExactChoice(ItemStack... choices) {}
    }
}
