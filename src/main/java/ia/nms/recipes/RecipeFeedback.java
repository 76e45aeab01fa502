package ia.nms.recipes;

import dev.lone.itemsadder.Main;
import ia.listeners.CustomRecipe;

import org.bukkit.entity.Player;

/**
 * Tells a player that a recipe is locked for them.
 */
public final class RecipeFeedback {
    public static void showLocked(Player player, CustomRecipe recipe) {
        player.sendMessage(Main.lang.get("recipe-locked").replace("{item}", recipe.getResult().getItemMeta().getDisplayName()));
    }
}
