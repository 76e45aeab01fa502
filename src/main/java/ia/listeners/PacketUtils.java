package ia.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import java.util.Random;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class PacketUtils {
    public static final Random random = new Random();

    public static double nextDouble() {
        return random.nextDouble();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void registerAdapter(PacketAdapter adapter) {
        ProtocolLibrary.getProtocolManager().addPacketListener(adapter);
    }

    public static void unregisterAdapter(PacketAdapter adapter) {
        ProtocolLibrary.getProtocolManager().removePacketListener(adapter);
    }

    /**
     * True for a USE_ENTITY packet whose action is an attack.
     */
    public static boolean isAttackAction(PacketEvent event) {
        return event.getPacket().getEntityUseActions().read(0) == EnumWrappers.EntityUseAction.ATTACK;
    }

    /**
     * Makes the entity vanish for the player at once.
     */
    public static void sendDestroy(Player player, int entityId) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_DESTROY);
        packet.getIntegerArrays().write(0, new int[]{entityId});
        ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
    }

    /**
     * A configured text as shown to players: '&' colour codes applied.
     */
    public static String formatText(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
