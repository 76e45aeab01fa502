package ia.listeners;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerUtils {
    /**
     * Players that are not online players of the server (plugin-made NPCs) place and break
     * blocks without this plugin's block fixes.
     */
    public static boolean shouldIgnore(Player player) {
        return Bukkit.getPlayer(player.getUniqueId()) != player;
    }
}
