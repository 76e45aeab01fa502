package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * What players are doing with the plugin's windows.
 */
public class PlayerSessions {
    /**
     * True while the player has a window open other than their own inventory.
     */
    public boolean isBusy(Player player) {
        InventoryType type = player.getOpenInventory().getType();
        return type != InventoryType.CRAFTING && type != InventoryType.CREATIVE;
    }
}
