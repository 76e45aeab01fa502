// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

// Biome cells (block >> 2) are read and written through the Bukkit world; getBiomeIndex() is the chunk itself.
public class Chunk {
    private final org.bukkit.Chunk bukkit;

    public Chunk(org.bukkit.Chunk bukkit) { this.bukkit = bukkit; }

    public org.bukkit.Chunk getBukkitChunk() { return bukkit; }
    public Chunk getBiomeIndex() { return this; }
    public void markDirty() {}

    private static IRegistry<BiomeBase> biomes() { return MinecraftServer.getServer().getCustomRegistry().biomes; }

    public BiomeBase getBiome(int x, int y, int z) { return biomes().get(bukkit.getWorld().getBiomeKey(x << 2, y << 2, z << 2)); }

    public void setBiome(int x, int y, int z, BiomeBase biome) {
        if (biome == null) throw new NullPointerException("biome is null");
        bukkit.getWorld().setBiomeKey(x << 2, y << 2, z << 2, biomes().key(biome));
    }
}
