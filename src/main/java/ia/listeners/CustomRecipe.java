package ia.listeners;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/**
 * A recipe from the content pack: its result, its server key and recipe, and the permission a
 * player needs to use it (none when null).
 */
public abstract class CustomRecipe {
    final ItemStack resultStack;
    public String permission;
    int recipeType;
    NamespacedKey key;
    Recipe recipe;

    public CustomRecipe(CustomRecipeOwner owner, String property, String namespacedID, ItemStack itemStack) {
        this.resultStack = itemStack;
    }

    public abstract boolean isReady();

    public ItemStack getResult() {
        return this.resultStack;
    }

    public void setKey(NamespacedKey key) {
        this.key = key;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }
}
