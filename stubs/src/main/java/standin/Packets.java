// Stand-in for the server's outgoing chat/title packet path: the hook that decides whether a message reaches the player.
package standin;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.entity.Player;

public final class Packets {
    /** kind "CHAT" (action: the ChatMessageType) or "TITLE" (action: "TITLE", "SUBTITLE" or "ACTIONBAR"); false = not shown. */
    public static PacketHook hook = (p, kind, action, components) -> true;

    public interface PacketHook {
        boolean send(Player p, String kind, Object action, BaseComponent[] components);
    }
}
