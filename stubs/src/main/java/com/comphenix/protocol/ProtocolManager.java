// Stand-in for ProtocolLib (ProtocolManager): keeps packet listeners and runs the server's packets through them.
// Field layouts (getModifier() order) of the packets the host hands over, see PacketContainer.title/chat/useEntity:
//   TITLE: 0 TitleAction, 1 WrappedChatComponent (null: the text is in 5), 2-4 Integer fadeIn/stay/fadeOut, 5 BaseComponent[]
//   CHAT: 0 WrappedChatComponent (null: the text is in 3), 1 ChatMessageType, 2 UUID sender, 3 BaseComponent[]
//   USE_ENTITY (client): 0 Integer entity id, 1 EntityUseAction
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.ChatMessageType;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import standin.Packets;

public class ProtocolManager {
    private static final Packets.PacketHook HOOK = (p, kind, action, c) -> ProtocolLibrary.getProtocolManager()
            .fire(p, "TITLE".equals(kind) ? PacketContainer.title(String.valueOf(action), c) : PacketContainer.chat((ChatMessageType) action, c), true);
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
        Packets.hook = HOOK;
    }

    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    /** Runs the sending listeners; unless one cancels, the packet is added to the player's sentPackets. */
    public void sendServerPacket(Player player, PacketContainer packet) {
        if (fire(player, packet, true)) player.sentPackets.add(packet);
    }

    /** Hands a client packet to the receiving listeners as the host would; false when one cancelled it. */
    public boolean receiveClientPacket(Player player, PacketContainer packet) {
        return fire(player, packet, false);
    }

    private boolean fire(Player player, PacketContainer packet, boolean sending) {
        PacketEvent event = new PacketEvent(packet, player);
        listeners.stream().filter(l -> l.getTypes().contains(packet.getType())).sorted(Comparator.comparing(PacketListener::getPriority)).forEach(l -> {
            try {
                if (sending) l.onPacketSending(event);
                else l.onPacketReceiving(event);
            } catch (RuntimeException e) {
                Bukkit.getPluginManager().reportError("Could not pass packet " + packet.getType() + " to " + l.getPlugin().getName(), e);
            }
        });
        return !event.isCancelled();
    }
}
