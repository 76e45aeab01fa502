/*
 * Implements the biome bridge against the v1_16_R3 server classes. A biome is found by key in the
 * server's custom biome registry, written straight into a chunk's biome index at coordinates
 * shifted right by 2, and the chunk is then marked dirty. Every write path ends in
 * sendChunkUpdate, which sends an unload packet and a fresh chunk packet to players near a given
 * point so their clients rebuild the chunk. Bulk methods look the biome up once, then resend
 * either one chunk or each distinct chunk they touched.
 */
package ia.nms.biome.impl;

import com.mojang.serialization.Lifecycle;

import ia.listeners.BlockUtils;
import ia.nms.biome.BiomeBridge;
import ia.nms.biome.BiomeHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.v1_16_R3.BiomeBase;
import net.minecraft.server.v1_16_R3.BiomeFog;
import net.minecraft.server.v1_16_R3.BiomesSettingsDefault;
import net.minecraft.server.v1_16_R3.Chunk;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.IRegistry;
import net.minecraft.server.v1_16_R3.MinecraftKey;
import net.minecraft.server.v1_16_R3.MinecraftServer;
import net.minecraft.server.v1_16_R3.PacketPlayOutMapChunk;
import net.minecraft.server.v1_16_R3.PacketPlayOutUnloadChunk;
import net.minecraft.server.v1_16_R3.PlayerConnection;
import net.minecraft.server.v1_16_R3.RegistryGeneration;
import net.minecraft.server.v1_16_R3.ResourceKey;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_16_R3 implements BiomeBridge {
    HashMap<String, ResourceKey<BiomeBase>> resourceKeys;
    HashMap<String, BiomeBase> biomesByName;

    public v1_16_R3() {
        this.resourceKeys = new HashMap<>();
        this.biomesByName = new HashMap<>();
    }

    @Override
    @Deprecated // <<- this function does not work
    public void registerBiome(String namespace, String name, Color color) {
        // <<- this function does not work
        ResourceKey<BiomeBase> resourceKey = ResourceKey.a(IRegistry.ay, new MinecraftKey(namespace, name));
        BiomeBase customBiome = RegistryGeneration.a(RegistryGeneration.WORLDGEN_BIOME, BiomeHelper.findBiomeId(namespace, name), resourceKey, BiomesSettingsDefault.a(false));
        BiomeFog effects = customBiome.l();
        try {
            Field colorField = FieldUtils.getDeclaredField(BiomeFog.class, "c", true);
            colorField.set(effects, color.asRGB());
        } catch (IllegalAccessException illegalAccessException) {}

        MinecraftServer.getServer()
                .getCustomRegistry()
                .b(IRegistry.ay).a(resourceKey, customBiome, Lifecycle.stable());
        this.resourceKeys.put(namespace + ":" + name, resourceKey);
        this.biomesByName.put(namespace + ":" + name, customBiome);
    }

    /**
     * Returns the BiomeBase registered under namespace:name, or null when the registry has no such
     * key.
     */
    @Override
    public Object lookupBiome(String namespace, String name) {
        Optional<BiomeBase> found = MinecraftServer.getServer().getCustomRegistry().b(IRegistry.ay).getOptional(new MinecraftKey(namespace, name));
        if (found.isPresent())
            return found.get();
        else
            return null;
    }

    /**
     * Block coordinates are shifted right by 2 because the biome index holds one biome per 4x4x4
     * cell: x = 13 gives 3, and x = -1 gives -1 because >> floors negatives. Returns null when the
     * chunk has no handle.
     */
    @Override
    public Object getBlockBiome(Block bukkitBlock) {
        CraftChunk nmsChunk = (CraftChunk) bukkitBlock.getChunk();
        if (nmsChunk.getHandle() != null)
            return nmsChunk.getHandle().getBiomeIndex().getBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2);
        return null;
    }

    @Override
    public void setBlockBiome(Block bukkitBlock, String namespace, String name) {
        setLocationBiomeAndRefresh(bukkitBlock.getLocation(), namespace, name, true);
    }

    @Override
    public void setLocationBiome(Location location, String namespace, String name) {
        setLocationBiomeAndRefresh(location, namespace, name, true);
    }

    @Override
    public void setLocationBiomeAndRefresh(Location location, String namespace, String name, boolean refresh) {
        CraftChunk nmsChunk = (CraftChunk) location.getChunk();
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        // The write is skipped when the chunk has no handle or the key is unknown, but with
        // refresh set the chunk is still resent.
        if (nmsChunk.getHandle() != null && biome != null) {
            nmsChunk.getHandle()
                    .getBiomeIndex()
                    .setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
            // Marks the chunk dirty so the changed biome counts as a change to the chunk.
            nmsChunk.getHandle().markDirty();
        }
        if (refresh) {
            this.resendChunkAt(location);
        }
    }

    @Override
    public void setLocationsBiome(List locations, String namespace, String name) {
        // An empty list returns before any lookup, so locations.get(0) below cannot fail.
        if (locations.size() == 0)
            return;
        // Looked up once and reused for every location.
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while (iterator.hasNext()) {
            Location location = (Location) iterator.next();
            CraftChunk nmsChunk = (CraftChunk) location.getChunk();
            if (nmsChunk.getHandle() != null) {
                nmsChunk.getHandle()
                        .getBiomeIndex()
                        .setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
        }
        // Only the chunk of the first location is resent, so locations in other chunks reach
        // clients only when those chunks are sent again.
        this.resendChunkAt((Location) locations.get(0));
    }

    @Override
    public void setBlocksBiome(List blocks, String namespace, String name) {
        if (blocks.size() == 0)
            return;
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        // Chunk handles already queued for resending. contains uses equals, so each distinct
        // handle is queued once.
        List<Chunk> updatedChunks = new ArrayList<>();
        List<Location> sendAt = new ArrayList<>();
        Iterator iterator = blocks.iterator();
        while (iterator.hasNext()) {
            Block block = (Block) iterator.next();
            CraftChunk nmsChunk = (CraftChunk) block.getChunk();
            if (nmsChunk.getHandle() != null) {
                nmsChunk.getHandle()
                        .getBiomeIndex()
                        .setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
            // each chunk is sent once, after all blocks have been changed
            if (!updatedChunks.contains(nmsChunk.getHandle())) {
                updatedChunks.add(nmsChunk.getHandle());
                // The first block seen in each chunk becomes the point around which nearby players
                // are picked.
                sendAt.add(block.getLocation());
            }
        }
        // Example: blocks at x = 5 and x = 9 in one chunk and x = 20 in the next give two resends,
        // centred on the blocks at x = 5 and x = 20.
        for (Location location : sendAt)
            this.resendChunkAt(location);
    }

    /**
     * The biome stored at the block's cell is compared with expectedBiome by equals, and on a
     * mismatch the method returns without resending. With no chunk handle, the check and write are
     * skipped and only the resend happens.
     */
    @Override
    public void replaceBlockBiome(Block bukkitBlock, String namespace, String name, Object expectedBiome) {
        CraftChunk nmsChunk = (CraftChunk) bukkitBlock.getChunk();
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        if (nmsChunk.getHandle() != null) {
            if (!nmsChunk.getHandle().getBiomeIndex().getBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2).equals(expectedBiome)) {
                return;
            }
            nmsChunk.getHandle()
                    .getBiomeIndex()
                    .setBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2, biome);
            nmsChunk.getHandle().markDirty();
        }
        this.resendChunkAt(bukkitBlock.getLocation());
    }

    @Override
    public void replaceLocationsBiome(List locations, String namespace, String name, Object expectedBiome) {
        if (locations.size() == 0)
            return;
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while (iterator.hasNext()) {
            Location location = (Location) iterator.next();
            CraftChunk nmsChunk = (CraftChunk) location.getChunk();
            if (nmsChunk.getHandle() != null) {
                // On a mismatch the location is skipped, but the first location's chunk is still
                // resent at the end even if nothing changed.
                if (!nmsChunk.getHandle().getBiomeIndex()
                        .getBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location
                                .getBlockZ() >> 2).equals(expectedBiome)) {
                    continue;
                }
                nmsChunk.getHandle()
                        .getBiomeIndex()
                        .setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
        }
        this.resendChunkAt((Location) locations.get(0));
    }

    /**
     * The location's own chunk is resent, and the same location picks which players receive it.
     */
    @Override
    public void resendChunkAt(Location location) {
        this.sendChunkUpdate((CraftChunk) location.getChunk(), location);
    }

    @Override
    public void refreshChunk(org.bukkit.Chunk chunk) {
        // Chunk-relative block (0, 150, 0) serves as the point for finding nearby players; for
        // chunk (2, -1) that is world x 32, z -16.
        this.sendChunkUpdate((CraftChunk) chunk, chunk.getBlock(0, 150, 0).getLocation());
    }

    /**
     * Both packets are built once and shared by every receiver. The unload packet is sent before
     * the map packet so each client drops its copy before the replacement arrives. Receivers come
     * from BlockUtils.getNearbyPlayers with radius 35 around onPlayerNear.
     */
    public void sendChunkUpdate(CraftChunk chunk, Location onPlayerNear) {
        PacketPlayOutUnloadChunk unloadPacket = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        PacketPlayOutMapChunk mapPacket = new PacketPlayOutMapChunk(chunk.getHandle(), '\uffff');
        Iterator<Player> iterator = BlockUtils.getNearbyPlayers(onPlayerNear, 35).iterator();

        while(iterator.hasNext()) {
            Player player = iterator.next();
            EntityPlayer entityPlayer = ((CraftPlayer)player).getHandle();
            PlayerConnection connection = entityPlayer.playerConnection;
            connection.sendPacket(unloadPacket);
            connection.sendPacket(mapPacket);
        }

    }

    /**
     * Interface entry point: a chunk that is not a CraftChunk fails the cast with
     * ClassCastException.
     */
    @Override
    public void sendChunkUpdate(Object chunk, Location onPlayerNear) {
        this.sendChunkUpdate((CraftChunk)chunk, onPlayerNear);
    }
}
