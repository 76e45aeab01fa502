// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import org.bukkit.entity.Player;

// sendPacket is the 1.17 name, a the 1.18 one.
public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) { this.player = player; }

    public void sendPacket(Packet packet) { player.sentPackets.add(packet); }
    public void a(Packet packet) { sendPacket(packet); }
}
