/*
 * A single shared instance, reached through getInstance, that reads a player's ping from the
 * Bukkit player.
 */
package ia.listeners;

import org.bukkit.entity.Player;

public class PermissionUtils {
    static final PermissionUtils instance = new PermissionUtils();

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * The player's ping in milliseconds.
     */
    public int getPing(Player player) {
        return player.getPing();
    }
}
