/*
 * Wraps a recipe ingredient given as a Material, a CustomItem or an ItemStack. It keeps the Bukkit
 * RecipeChoice for registration, an item for type checks, and the namespaced id of a custom item
 * for matching.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class IngredientChoice
{
    final RecipeChoice choice;
    ItemStack item;
    String customId;

    public IngredientChoice(Object ingredient) // Material, CustomItem or ItemStack
    {
        // CustomItem is tested before the ItemStack fallback because it is itself cast to
        // ItemStack. Any other type fails the final cast with a ClassCastException.
        if (ingredient instanceof Material)
        {
            choice = new RecipeChoice.MaterialChoice((Material) ingredient);
            item = new ItemStack((Material) ingredient);
        }
        else if (ingredient instanceof CustomItem)
        {
            choice = new RecipeChoice.ExactChoice((CustomItem) ingredient);
            customId = ((CustomItem) ingredient).getNamespacedID();
            item = (ItemStack) ingredient;
        }
        else
        {
            choice = new RecipeChoice.ExactChoice((ItemStack) ingredient);
            item = (ItemStack) ingredient;
        }
    }

    public RecipeChoice getChoice()
    {
        return choice;
    }

    public ItemStack getItem()
    {
        return item;
    }

    public boolean matchesCustomId(String id)
    {
        // This is false whenever no custom id was stored. id must not be null.
        return id.equals(customId);
    }

    public boolean hasCustomId()
    {
        return customId != null;
    }
}
