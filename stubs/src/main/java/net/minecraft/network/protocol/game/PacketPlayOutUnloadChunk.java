// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutUnloadChunk implements Packet {
    /** The chunk the packet is about. */
    public final int x, z;

    public PacketPlayOutUnloadChunk(int x, int z) { this.x = x; this.z = z; }
}
