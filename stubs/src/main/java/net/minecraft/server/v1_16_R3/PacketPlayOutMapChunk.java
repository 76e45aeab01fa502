// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutMapChunk implements Packet {
    /** The chunk the packet is about. */
    public final int x, z;
    /** The chunk's biomes when the packet was made. */
    public final java.util.List<String> biomes;

    public PacketPlayOutMapChunk(Chunk chunk, int sections) { this.x = chunk.getBukkitChunk().getX(); this.z = chunk.getBukkitChunk().getZ(); this.biomes = chunk.getBukkitChunk().getWorld().getBiomeKeys(x, z); }
}
