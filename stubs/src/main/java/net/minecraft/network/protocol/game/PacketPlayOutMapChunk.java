// Stand-in for the 1.17 server internals: only the members the plugin calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;

public class PacketPlayOutMapChunk implements Packet {
    /** The chunk the packet is about. */
    public final int x, z;
    /** The chunk's biomes when the packet was made. */
    public final java.util.List<String> biomes;

    public PacketPlayOutMapChunk(Chunk chunk) { this.x = chunk.getBukkitChunk().getX(); this.z = chunk.getBukkitChunk().getZ(); this.biomes = chunk.getBukkitChunk().getWorld().getBiomeKeys(x, z); }
}
