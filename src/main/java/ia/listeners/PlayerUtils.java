package ia.listeners;

public final class PlayerUtils {
    /**
     * Players that are not online players of the server (plugin-made NPCs) place and break
     * blocks without this plugin's block fixes.
     */
    public static boolean shouldIgnore(org.bukkit.entity.Player player) {
        return org.bukkit.Bukkit.getPlayer(player.getUniqueId()) != player;
    }
}
