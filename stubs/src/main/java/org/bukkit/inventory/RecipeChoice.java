// Stand-in for the Bukkit API (RecipeChoice): only the members this project calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this(Arrays.asList(choices)); }
        public MaterialChoice(List<Material> choices) { this.choices = new ArrayList<>(choices); }

        @Override public boolean test(ItemStack s) { return s != null && choices.contains(s.getType()); }
    }

    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... choices) { this(Arrays.asList(choices)); }
        public ExactChoice(List<ItemStack> choices) { this.choices = new ArrayList<>(choices); }

        @Override public boolean test(ItemStack s) { return choices.stream().anyMatch(c -> c.isSimilar(s)); }
    }
}
