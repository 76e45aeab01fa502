/*
 * Loads, registers and runs custom smithing recipes. load reads recipe entries from the registry's
 * pack files, builds CustomSmithingRecipe objects and passes the ready ones to register. register
 * creates the Bukkit SmithingRecipe and adds it to this manager's list and the registry's recipe
 * index. During play, prepare events are throttled per player and fill the result slot after a
 * short delay and a permission check. Clicks clear the vanilla result and put the output of
 * buildResult on the cursor when the output slot is taken. Lookups by result or base item go
 * through the shared index.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.RecipeAccess;

import ia.nms.recipes.RecipeFeedback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.plugin.Plugin;

public class SmithingRecipeManager implements CustomListener, RecipeManager
{
    /**
     * Kept in registration order, which decides which recipe wins when several match.
     */
    public final List registeredRecipes;
    private final CustomRegistry recipeRegistry;
    /**
     * Holds the last prepare time per player. Weak keys let entries go once the player object is
     * no longer referenced, and quitting removes them at once.
     */
    private final WeakHashMap lastPrepareTimes;

    public SmithingRecipeManager(Plugin p, CustomRegistry recipeRegistry)
    {
        registeredRecipes = new ArrayList();
        lastPrepareTimes = new WeakHashMap();
        this.recipeRegistry = recipeRegistry;
        EventRegistry.register(this, p);
    }

    @Override
    public void unregister()
    {
        CustomListener.super.unregister();
        registeredRecipes.clear();
    }

    @Override
    public void register(CustomSmithingRecipe customRecipe, String namespace, String key)
    {
        // The key part is lowercased, so keys that differ only in case collide.
        NamespacedKey namespacedKey = new NamespacedKey(namespace, key.toLowerCase());
        customRecipe.setKey(namespacedKey);

        customRecipe.setRecipe(new SmithingRecipe(namespacedKey, customRecipe.getResult(),
                customRecipe.firstIngredient.getChoice(), customRecipe.secondIngredient.getChoice()));
        registeredRecipes.add(customRecipe);
        recipeRegistry.recipeIndex.add((CustomRecipe) customRecipe);
        recipeRegistry.recipeIndex.addSmithing(customRecipe);

        if (Main.config.getBoolean("debug.recipes.log-recipes-loading"))
        {
            ConsoleLogger.info("Registered smithing table recipe for: " + customRecipe.getResult().getItemMeta().getDisplayName());
        }
    }

    /**
     * Registers the smithing recipes of the content pack files: "recipes.smithing.&lt;key&gt;" with base,
     * addition and result (item ids), permission, and the flags copy_meta, copy_damage,
     * copy_enchantments, copy_material and merge_nbt.
     */
    public void load()
    {
        for (ConfigFile file : recipeRegistry.packFiles)
        {
            String namespace = file.getNamespace();
            for (String key : file.getList("recipes.smithing"))
            {
                String path = "recipes.smithing." + key + ".";
                Object base = ingredient(file, path + "base");
                Object addition = ingredient(file, path + "addition");
                ItemStack result = recipeRegistry.getItemStackFrom(file.getString(path + "result"), file.getFileName());
                // Entries with an unresolved base, addition or result are skipped. The others are
                // registered only when both ingredients are non-air.
                if (base == null || addition == null || result == null)
                {
                    continue;
                }
                CustomSmithingRecipe recipe = new CustomSmithingRecipe(this, path, namespace + ":" + key, result, new IngredientChoice(base), new IngredientChoice(addition),
                        file.getBoolean(path + "copy_meta"), file.getBoolean(path + "copy_damage"), file.getBoolean(path + "copy_enchantments"),
                        file.getBoolean(path + "copy_material"), file.getBoolean(path + "merge_nbt"));
                recipe.permission = file.getString(path + "permission");
                if (recipe.isReady())
                {
                    register(recipe, namespace, key);
                }
            }
        }
    }

    // A custom item itself, or the material of a vanilla one; null (logged) when the id names neither.
    private Object ingredient(ConfigFile file, String path)
    {
        ItemStack stack = recipeRegistry.getItemStackFrom(file.getString(path), file.getFileName());
        // An id that resolves to a custom item yields that CustomItem, so the ingredient matches
        // by id. A vanilla id yields only its Material, so any stack of that material matches.
        return stack == null ? null : CustomItem.isCustomItem(stack) ? recipeRegistry.getCustomItem(file.getString(path)) : stack.getType();
    }

    @Override
    public CustomSmithingRecipe findRecipe(CustomItem customItem)
    {
        // Only the first recipe indexed for the result is returned, and null when there is none.
        LinkedList customRecipes = recipeRegistry.recipeIndex.getByResult(CustomSmithingRecipe.class, customItem);
        if (customRecipes.size() == 0)
        {
            return null;
        }

        return (CustomSmithingRecipe) customRecipes.get(0);
    }

    @Override
    public List getRecipesByResult(CustomItem customItem)
    {
        return recipeRegistry.recipeIndex.getByResult(CustomSmithingRecipe.class, customItem);
    }

    @Override
    public List getRecipesByBase(CustomItem customItem)
    {
        return recipeRegistry.recipeIndex.getByIngredient(CustomSmithingRecipe.class, customItem);
    }

    @Override
    public Set getAllRecipes(CustomItem customItem)
    {
        // The LinkedHashSet keeps the result recipes first and drops a recipe that both makes and
        // uses the item, so it appears only once.
        Set<Object> set = new LinkedHashSet<>(getRecipesByResult(customItem));
        set.addAll(getRecipesByBase(customItem));
        return set;
    }

    public CustomSmithingRecipe findMatchingRecipe(ItemStack template, ItemStack addition)
    {
        // A linear scan that returns the first match; null means the inputs fit no custom recipe.
        for (Object obj : registeredRecipes)
        {
            CustomSmithingRecipe recipe = (CustomSmithingRecipe) obj;

            if (recipe.matches(template, addition))
            {
                return recipe;
            }
        }
        return null;
    }

    private static boolean isSmithingInventory(Inventory inv)
    {
        // Requires both the SmithingInventory interface and the SMITHING type.
        return inv instanceof SmithingInventory && inv.getType() == InventoryType.SMITHING;
    }


    /**
     * MONITOR priority runs after every other priority. ignoreCancelled is not set, so the handler
     * still acts on clicks that were cancelled earlier.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    private void onInventoryClick(InventoryClickEvent event)
    {
        if (!isSmithingInventory(event.getInventory()))
        {
            return;
        }

        SmithingInventory inv = (SmithingInventory) event.getInventory();
        CustomSmithingRecipe customRecipe = findMatchingRecipe(inv.getItem(0), inv.getItem(1));
        if (customRecipe != null)
        {
            // Prevent vanilla recipes from happening
            inv.setResult(new ItemStack(Material.AIR));

            Player player = (Player) event.getWhoClicked();

            // Without permission nothing is crafted. The locked feedback is shown after a delay of
            // 5, and only if the base slot is empty by then.
            if (!RecipeAccess.canUse(event.getView().getPlayer(), customRecipe))
            {
                Scheduler.runLater(() ->
                {
                    if (!ItemUtils.isItemPresent(inv.getItem(0)))
                    {
                        RecipeFeedback.showLocked(player, customRecipe);
                    }
                }, 5L);
                return;
            }

            // Taking the output is cancelled so vanilla does not move the item. The built result
            // goes to the cursor only when the cursor is empty, with a sound pitch between 0.9 and
            // 1.0.
            if (event.getRawSlot() == 2)
            {
                event.setCancelled(true);
                if (player.getItemOnCursor().getType() == Material.AIR)
                {
                    player.setItemOnCursor(customRecipe.buildResult(inv.getItem(0)));
                    player.playSound(player.getLocation(), Sound.BLOCK_SMITHING_TABLE_USE, SoundCategory.BLOCKS, 1.0F, PacketUtils.random.nextFloat() * 0.1F + 0.9F);

                    inv.setItem(0, ItemUtils.withAmount(inv.getItem(0), 1));
                    inv.setItem(1, ItemUtils.withAmount(inv.getItem(1), 1));
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPrepareSmithing(PrepareSmithingEvent event)
    {
        HumanEntity player = event.getView().getPlayer();

        // Throttle prepare smithing events
        Long lastTime = (Long) lastPrepareTimes.getOrDefault(player, null);
        // A second prepare event from the same player within 50 ms is dropped, and a dropped event
        // does not update the time. For example, events at 0, 30 and 60 ms handle the first and
        // the last. The time is stored before the inventory check, so any handled event restarts
        // the window.
        if (lastTime != null && System.currentTimeMillis() - lastTime < 50) // 1 tick
        {
            return;
        }
        lastPrepareTimes.put(player, System.currentTimeMillis());

        if (!isSmithingInventory(event.getInventory()))
        {
            return;
        }

        SmithingInventory inv = event.getInventory();
        CustomSmithingRecipe customRecipe = findMatchingRecipe(inv.getItem(0), inv.getItem(1));
        // With a null recipe, updateResult does nothing and the vanilla result stays.
        updateResult(customRecipe, event, inv);
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent event)
    {
        lastPrepareTimes.remove(event.getPlayer());
    }

    private void updateResult(CustomSmithingRecipe customRecipe, PrepareSmithingEvent event, SmithingInventory inv)
    {
        if (customRecipe != null)
        {
            final Player player = (Player) event.getView().getPlayer();

            // The result is set after a delay of 1 in both the inventory and the event. It is
            // replaced by air, with locked feedback, when the player may not use the recipe.
            Scheduler.runLater(() ->
            {
                if (!RecipeAccess.canUse(player, customRecipe))
                {
                    inv.setResult(new ItemStack(Material.AIR, 1));
                    event.setResult(new ItemStack(Material.AIR));
                    RecipeFeedback.showLocked(player, customRecipe);
                    return;
                }

                inv.setResult(customRecipe.getResult());
                event.setResult(customRecipe.getResult());
            }, 1L);
        }
    }
}
