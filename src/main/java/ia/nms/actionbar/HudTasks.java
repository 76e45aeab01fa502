package ia.nms.actionbar;

import ia.listeners.CustomRegistry;
import ia.listeners.HudText;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Sends the HUD as the player's action bar (a title packet before 1.17, a chat packet from 1.17).
 */
public class HudTasks {
    public static final HudTasks instance = new HudTasks();

    public static Object buildActionBar(String text) {
        return TextComponent.fromLegacyText(text);
    }

    public static void sendActionBar(Player player, Object component) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, (BaseComponent[]) component);
    }

    /**
     * Replaces the bar with an invisible HUD glyph, which the packet listeners take as HUD text.
     */
    public static void clearActionBar(Player player) {
        sendActionBar(player, buildActionBar(HudText.markers.get(1)));
    }

    /**
     * Redraws the player's HUD at once.
     */
    public void update(Player player) {
        CustomRegistry.getInstance().hudManager.refreshHud(player);
    }
}
