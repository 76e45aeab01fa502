package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Helpers for item stacks in players' hands and inventories.
 */
public final class ItemUtils {
    /**
     * Adds the stack to the inventory; what does not fit is dropped at the player's feet.
     */
    public static void giveItem(Player player, ItemStack item) {
        for (ItemStack left : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItem(player.getLocation(), left);
        }
    }
    // -- area members --
}
