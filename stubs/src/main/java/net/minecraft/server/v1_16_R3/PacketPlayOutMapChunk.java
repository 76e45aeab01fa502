// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutMapChunk implements Packet {
    public final int x, z, sections;

    public PacketPlayOutMapChunk(Chunk chunk, int sections) {
        x = chunk.getBukkitChunk().getX();
        z = chunk.getBukkitChunk().getZ();
        this.sections = sections;
    }
}
