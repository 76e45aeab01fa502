package ia.listeners;

import java.util.List;
import java.util.Set;

/**
 * Registers the recipes of one kind and finds them for an item.
 */
public interface RecipeManager extends CustomRecipeOwner {
    void unregister();

    void register(CustomSmithingRecipe recipe, String namespace, String key);

    CustomSmithingRecipe findRecipe(CustomItem customItem);

    List getRecipesByResult(CustomItem customItem);

    List getRecipesByBase(CustomItem customItem);

    Set getAllRecipes(CustomItem customItem);
}
