/*
 * Implements the biome bridge against the v1_18_R2 server classes, where the setters work with
 * Holder values rather than bare BiomeBase. lookupBiome returns the registry entry that the
 * setters cast to Holder. They write it with the chunk's own setBiome at coordinates shifted right
 * by 2, then call a(true) on the chunk. Every path finishes by sending an unload packet and a
 * chunk-with-light packet to players near a point.
 */
package ia.nms.biome.impl;

import ia.listeners.BlockUtils;
import ia.nms.biome.BiomeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.PacketPlayOutUnloadChunk;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_18_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_18_R2 implements BiomeBridge {
    HashMap<String, ResourceKey> resourceKeys;
    HashMap<String, BiomeBase> biomesByName;

    public v1_18_R2() {
        this.resourceKeys = new HashMap<>();
        this.biomesByName = new HashMap<>();
    }

    @Override
    @Deprecated // <<- this function does not work
    public void registerBiome(String namespace, String name, Color color)
    {
        // <<- this function does not work
    }

    /**
     * After the null check, the registry is fetched again as an Optional and the ResourceKey is
     * resolved through c, whose result the setters cast to Holder.
     */
    @Override
    public Object lookupBiome(String namespace, String name) {
        // Null when no biome is registered under the key.
        if (MinecraftServer.getServer().Q.c(IRegistry.aP).get().b(new MinecraftKey(namespace, name)) == null) return null;
        Optional found = MinecraftServer.getServer().Q.c(IRegistry.aP);
        if(found.isPresent()) {
            return ((IRegistry) found.get()).c(ResourceKey.a(IRegistry.aP, new MinecraftKey(namespace, name)));
        }
        else
            return null;
    }

    /**
     * Reads through D() and getNoiseBiome at the cell holding the block; for example, block z = 31
     * reads cell 7. Returns null when the chunk has no handle.
     */
    @Override
    @Deprecated
    public Object getBlockBiome(Block bukkitBlock) {
        CraftChunk nmsChunk = (CraftChunk)bukkitBlock.getChunk();
        if (nmsChunk.getHandle() != null)
            return nmsChunk.getHandle().D().getNoiseBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2);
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
        CraftChunk nmsChunk = (CraftChunk)location.getChunk();
        Holder biome = (Holder)this.lookupBiome(namespace, name);
        // An unknown key or a missing handle skips the write; refresh still resends.
        if (nmsChunk.getHandle() != null && biome != null) {
            // Written with the chunk's setBiome, followed by a(true) in the place markDirty takes
            // in the older bridges.
            nmsChunk.getHandle().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
            nmsChunk.getHandle().a(true);
        }
        if (refresh) {
            this.resendChunkAt(location);
        }
    }

    @Override
    public void setLocationsBiome(List locations, String namespace, String name) {
        // An empty list returns early, so locations.get(0) below cannot fail.
        if(locations.size() == 0)
            return;
        // Resolved once, and the same Holder is written at every location.
        Holder biome = (Holder)this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while(iterator.hasNext()) {
            Location location = (Location)iterator.next();
            CraftChunk nmsChunk = (CraftChunk)location.getChunk();
            if(nmsChunk.getHandle() != null) {
                nmsChunk.getHandle().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().a(true);
            }
        }
        // Only the chunk of the first location is resent.
        this.resendChunkAt((Location) locations.get(0));
    }

    @Override
    public void setBlocksBiome(List blocks, String namespace, String name) {
        if(blocks.size() == 0)
            return;
        Holder biome = (Holder) this.lookupBiome(namespace, name);
        // Holds chunk handles already due to be sent, compared with equals.
        List<Chunk> updatedChunks = new ArrayList<>();
        List<Location> sendAt = new ArrayList<>();
        Iterator iterator = blocks.iterator();
        while(iterator.hasNext())
        {
            Block block = (Block) iterator.next();
            CraftChunk nmsChunk = (CraftChunk) block.getChunk();
            if (nmsChunk.getHandle() != null) {
                nmsChunk.getHandle().setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, biome);
                nmsChunk.getHandle().a(true);
            }
            // each chunk is sent once, after all blocks have been changed
            if (!updatedChunks.contains(nmsChunk.getHandle())) {
                updatedChunks.add(nmsChunk.getHandle());
                // Records the first block's location in each distinct chunk as its resend centre.
                sendAt.add(block.getLocation());
            }
        }
        // Example: 40 blocks spread over three chunks give three resends, one per chunk.
        for (Location location : sendAt)
            this.resendChunkAt(location);
    }

    /**
     * Returns without resending when the cell's biome differs from expectedBiome. Without a chunk
     * handle, the check and write are skipped but the chunk is still resent.
     */
    @Override
    public void replaceBlockBiome(Block bukkitBlock, String namespace, String name, Object expectedBiome) {
        CraftChunk nmsChunk = (CraftChunk)bukkitBlock.getChunk();
        Holder biome = (Holder)this.lookupBiome(namespace, name);
        if(nmsChunk.getHandle() != null) {
            // equals compares the stored Holder with expectedBiome, so expectedBiome should be a
            // value of the same type from this bridge.
            if (!nmsChunk.getHandle().getNoiseBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2).equals(expectedBiome)) {
                return;
            }
            nmsChunk.getHandle().setBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2, biome);
            nmsChunk.getHandle().a(true);
        }
        this.resendChunkAt(bukkitBlock.getLocation());
    }

    @Override
    public void replaceLocationsBiome(List locations, String namespace, String name, Object expectedBiome) {
        if(locations.size() == 0)
            return;
        Holder biome = (Holder)this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while(iterator.hasNext()) {
            Location location = (Location)iterator.next();
            CraftChunk nmsChunk = (CraftChunk)location.getChunk();
            if(nmsChunk.getHandle() != null) {
                // Non-matching cells are skipped, and matching ones get the new Holder.
                if(!nmsChunk.getHandle().getNoiseBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2).equals(expectedBiome)) {
                    continue;
                }
                nmsChunk.getHandle().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().a(true);
            }
        }
        // The first location's chunk is resent whether or not any cell changed.
        this.resendChunkAt((Location) locations.get(0));
    }

    @Override
    public void resendChunkAt(Location location) {
        this.sendChunkUpdate((CraftChunk)location.getChunk(), location);
    }

    @Override
    public void refreshChunk(org.bukkit.Chunk chunk) {
        // The centre for the nearby-player search is chunk-relative block (0, 150, 0), so chunk
        // (-2, 0) uses world x -32, z 0.
        this.sendChunkUpdate((CraftChunk)chunk, chunk.getBlock(0, 150, 0).getLocation());
    }

    /**
     * Builds the unload packet and one ClientboundLevelChunkWithLightPacket from the chunk handle
     * and its q.l_() value. Both are sent to each player within 35 of onPlayerNear, unload first
     * so the client replaces its copy. Packets go out through connection.a on EntityPlayer field
     * b.
     */
    public void sendChunkUpdate(CraftChunk chunk, Location onPlayerNear) {
        PacketPlayOutUnloadChunk unloadPacket = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        ClientboundLevelChunkWithLightPacket chunkPacket = new ClientboundLevelChunkWithLightPacket(chunk.getHandle(), chunk.getHandle().q.l_(), null, null, true);
        Iterator<Player> iterator = BlockUtils.getNearbyPlayers(onPlayerNear, 35).iterator();

        while(iterator.hasNext()) {
            Player player = iterator.next();
            EntityPlayer entityPlayer = ((CraftPlayer)player).getHandle();
            PlayerConnection connection = entityPlayer.b;
            connection.a(unloadPacket);
            connection.a(chunkPacket);
        }

    }

    /**
     * Casts to CraftChunk and delegates; other types fail with ClassCastException.
     */
    @Override
    public void sendChunkUpdate(Object chunk, Location onPlayerNear) {
        this.sendChunkUpdate((CraftChunk)chunk, onPlayerNear);
    }
}
