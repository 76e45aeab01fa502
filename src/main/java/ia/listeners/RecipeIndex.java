/*
 * Indexes recipes in two maps from namespaced id to list. add files a recipe under its result's
 * id, and addSmithing files one under its first ingredient's id. Each lookup takes the list for
 * the item's id and keeps only the recipes of the requested class, in the order they were added.
 */
package ia.listeners;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The registered recipes by the namespaced id of their result and of their custom base, in
 * registration order.
 */
public class RecipeIndex {
    final Map<String, List<CustomRecipe>> byResult = new HashMap<>();
    final Map<String, List<CustomRecipe>> byIngredient = new HashMap<>();

    public void add(CustomRecipe recipe) {
        put(this.byResult, CustomItem.getNamespacedID(recipe.getResult()), recipe);
    }

    public void addSmithing(CustomSmithingRecipe recipe) {
        put(this.byIngredient, CustomItem.getNamespacedID(recipe.firstIngredient.getItem()), recipe);
    }

    public LinkedList getByResult(Class<?> type, CustomItem item) {
        return find(this.byResult, type, item);
    }

    public List getByIngredient(Class<?> type, CustomItem item) {
        return find(this.byIngredient, type, item);
    }

    static void put(Map<String, List<CustomRecipe>> map, String id, CustomRecipe recipe) {
        // A recipe whose item has no namespaced id (null) is not indexed at all.
        if (id != null) map.computeIfAbsent(id, k -> new LinkedList<>()).add(recipe);
    }

    static LinkedList find(Map<String, List<CustomRecipe>> map, Class<?> type, CustomItem item) {
        LinkedList found = new LinkedList();
        // An id with no entry gives an empty result, never null.
        for (CustomRecipe recipe : map.getOrDefault(item.getNamespacedID(), List.of())) {
            if (type.isInstance(recipe)) found.add(recipe);
        }
        return found;
    }
}
