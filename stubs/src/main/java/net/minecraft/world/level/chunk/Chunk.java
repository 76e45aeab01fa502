// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.World;
import net.minecraft.world.level.biome.BiomeBase;

// Biome cells (block >> 2) are read and written through the Bukkit world. 1.17 calls getBiomeIndex()/markDirty(),
// 1.18 D()/getNoiseBiome/setBiome(Holder)/a(boolean)/q; getBiomeIndex() and D() are the chunk itself.
public class Chunk {
    private final org.bukkit.Chunk bukkit;
    public final World q = new World();

    public Chunk(org.bukkit.Chunk bukkit) { this.bukkit = bukkit; }

    public org.bukkit.Chunk getBukkitChunk() { return bukkit; }
    public Chunk getBiomeIndex() { return this; }
    public Chunk D() { return this; }
    public void markDirty() {}
    public void a(boolean unsaved) {}

    private static IRegistry<BiomeBase> biomes() { return MinecraftServer.getServer().l.biomes; }

    public BiomeBase getBiome(int x, int y, int z) { return biomes().get(bukkit.getWorld().getBiomeKey(x << 2, y << 2, z << 2)); }

    public void setBiome(int x, int y, int z, BiomeBase biome) {
        if (biome == null) throw new NullPointerException("biome is null");
        bukkit.getWorld().setBiomeKey(x << 2, y << 2, z << 2, biomes().key(biome));
    }

    public Holder<BiomeBase> getNoiseBiome(int x, int y, int z) { return new Holder<>(getBiome(x, y, z)); }
    public void setBiome(int x, int y, int z, Holder<BiomeBase> biome) { setBiome(x, y, z, biome.value()); }
}
