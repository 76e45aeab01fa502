package ia.listeners;

public final class PacketUtils {
    public static final java.util.Random random = new java.util.Random();

    public static double nextDouble() {
        return random.nextDouble();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
    public static void registerAdapter(com.comphenix.protocol.events.PacketAdapter adapter) {
        com.comphenix.protocol.ProtocolLibrary.getProtocolManager().addPacketListener(adapter);
    }

    public static void unregisterAdapter(com.comphenix.protocol.events.PacketAdapter adapter) {
        com.comphenix.protocol.ProtocolLibrary.getProtocolManager().removePacketListener(adapter);
    }

    /**
     * True for a USE_ENTITY packet whose action is an attack.
     */
    public static boolean isAttackAction(com.comphenix.protocol.events.PacketEvent event) {
        return event.getPacket().getEntityUseActions().read(0) == com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction.ATTACK;
    }

    /**
     * Makes the entity vanish for the player at once.
     */
    public static void sendDestroy(org.bukkit.entity.Player player, int entityId) {
        com.comphenix.protocol.events.PacketContainer packet = new com.comphenix.protocol.events.PacketContainer(com.comphenix.protocol.PacketType.Play.Server.ENTITY_DESTROY);
        packet.getIntegerArrays().write(0, new int[]{entityId});
        com.comphenix.protocol.ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
    }
    /**
     * A configured text as shown to players: '&' colour codes applied.
     */
    public static String formatText(String text) {
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', text);
    }
}
