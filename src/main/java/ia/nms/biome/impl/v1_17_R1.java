/*
 * Implements the biome bridge against the v1_17_R1 server classes. A BiomeBase is found by key in
 * the server's biome registry, written into the chunk's biome index at coordinates shifted right
 * by 2, and the chunk is marked dirty. The chunk is then resent to nearby players as an unload
 * packet followed by a full chunk packet. Bulk setters resolve the biome once; setBlocksBiome
 * resends each distinct chunk, while the list methods resend only the first location's chunk.
 */
package ia.nms.biome.impl;

import ia.listeners.BlockUtils;
import ia.nms.biome.BiomeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.IRegistry;
import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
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
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_17_R1 implements BiomeBridge {
    HashMap<String, ResourceKey> resourceKeys;
    HashMap<String, BiomeBase> biomesByName;

    public v1_17_R1() {
        this.resourceKeys = new HashMap<>();
        this.biomesByName = new HashMap<>();
    }

    @Override
    @Deprecated // <<- this function does not work
    public void registerBiome(String namespace, String name, Color color)
    {
        // <<- this function does not work
    }

    @Override
    public Object lookupBiome(String namespace, String name) {
        // The registry is reached through field l and c(IRegistry.aO); get() on that Optional
        // throws NoSuchElementException if it is empty, while a missing biome key gives null.
        Optional<BiomeBase> found = MinecraftServer.getServer().l.c(IRegistry.aO).get().getOptional(new MinecraftKey(namespace, name));
        if(found.isPresent())
            return found.get();
        else
            return null;
    }

    /**
     * Shifting by 2 maps four blocks to one biome cell: y = 70 gives 17, and y = -3 gives -1.
     * Returns null without a chunk handle.
     */
    @Override
    public Object getBlockBiome(Block bukkitBlock) {
        CraftChunk nmsChunk = (CraftChunk)bukkitBlock.getChunk();
        if(nmsChunk.getHandle() != null)
            return nmsChunk.getHandle().getBiomeIndex().getBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2);
        return null;
    }

    /**
     * Delegates with the block's location and refresh on, so every single-block change resends its
     * chunk.
     */
    @Override
    public void setBlockBiome(Block bukkitBlock, String namespace, String name)
    {
        setLocationBiomeAndRefresh(bukkitBlock.getLocation(), namespace, name, true);
    }

    @Override
    public void setLocationBiome(Location location, String namespace, String name) {
        setLocationBiomeAndRefresh(location, namespace, name, true);
    }

    @Override
    public void setLocationBiomeAndRefresh(Location location, String namespace, String name, boolean refresh) {
        CraftChunk nmsChunk = (CraftChunk)location.getChunk();
        BiomeBase biome = (BiomeBase)this.lookupBiome(namespace, name);
        // Nothing is written for a missing handle or an unknown key, yet refresh still resends the
        // chunk.
        if(nmsChunk.getHandle() != null && biome != null) {
            nmsChunk.getHandle().getBiomeIndex().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
            nmsChunk.getHandle().markDirty();
        }
        if(refresh) { this.resendChunkAt(location); }
    }

    @Override
    public void setLocationsBiome(List locations, String namespace, String name) {
        // An empty list returns early, so locations.get(0) below cannot fail.
        if(locations.size() == 0)
            return;
        // Resolved once for every location in the list.
        BiomeBase biome = (BiomeBase)this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while(iterator.hasNext()) {
            Location location = (Location)iterator.next();
            CraftChunk nmsChunk = (CraftChunk)location.getChunk();
            if(nmsChunk.getHandle() != null) {
                nmsChunk.getHandle().getBiomeIndex().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
        }
        // Only the first location's chunk is sent again; changes in other chunks are not pushed
        // here.
        this.resendChunkAt((Location) locations.get(0));
    }

    @Override
    public void setBlocksBiome(List blocks, String namespace, String name) {
        if(blocks.size() == 0)
            return;
        BiomeBase biome = (BiomeBase) this.lookupBiome(namespace, name);
        // Holds chunk handles already due to be sent, compared with equals.
        List<Chunk> updatedChunks = new ArrayList<>();
        List<Location> sendAt = new ArrayList<>();
        Iterator iterator = blocks.iterator();
        while(iterator.hasNext())
        {
            Block block = (Block) iterator.next();
            CraftChunk nmsChunk = (CraftChunk) block.getChunk();
            if (nmsChunk.getHandle() != null) {
                nmsChunk.getHandle().getBiomeIndex().setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
            // each chunk is sent once, after all blocks have been changed
            if (!updatedChunks.contains(nmsChunk.getHandle())) {
                // The handle and the first block's location are recorded together, so sendAt holds
                // one point per distinct chunk.
                updatedChunks.add(nmsChunk.getHandle());
                sendAt.add(block.getLocation());
            }
        }
        // Each recorded point resends its own chunk and picks the players near it.
        for (Location location : sendAt)
            this.resendChunkAt(location);
    }

    /**
     * Writes only when the cell's current biome equals expectedBiome. A mismatch returns before
     * any resend, while a missing chunk handle skips straight to the resend.
     */
    @Override
    public void replaceBlockBiome(Block bukkitBlock, String namespace, String name, Object expectedBiome)
    {
        CraftChunk nmsChunk = (CraftChunk)bukkitBlock.getChunk();
        BiomeBase biome = (BiomeBase)this.lookupBiome(namespace, name);
        if(nmsChunk.getHandle() != null) {
            if (!nmsChunk.getHandle().getBiomeIndex().getBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2).equals(expectedBiome)) {
                return;
            }
            nmsChunk.getHandle().getBiomeIndex().setBiome(bukkitBlock.getX() >> 2, bukkitBlock.getY() >> 2, bukkitBlock.getZ() >> 2, biome);
            nmsChunk.getHandle().markDirty();
        }
        this.resendChunkAt(bukkitBlock.getLocation());
    }

    @Override
    public void replaceLocationsBiome(List locations, String namespace, String name, Object expectedBiome)
    {
        if(locations.size() == 0)
            return;
        BiomeBase biome = (BiomeBase)this.lookupBiome(namespace, name);
        Iterator iterator = locations.iterator();
        while(iterator.hasNext()) {
            Location location = (Location)iterator.next();
            CraftChunk nmsChunk = (CraftChunk)location.getChunk();
            if(nmsChunk.getHandle() != null) {
                // Cells whose biome differs from expectedBiome are left alone, and the loop moves
                // on.
                if(!nmsChunk.getHandle().getBiomeIndex().getBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2).equals(expectedBiome)) {
                    continue;
                }
                nmsChunk.getHandle().getBiomeIndex().setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biome);
                nmsChunk.getHandle().markDirty();
            }
        }
        // Resent even when no cell matched.
        this.resendChunkAt((Location) locations.get(0));
    }

    @Override
    public void resendChunkAt(Location location) {
        this.sendChunkUpdate((CraftChunk)location.getChunk(), location);
    }

    @Override
    public void refreshChunk(org.bukkit.Chunk chunk) {
        // Uses the block at chunk-relative (0, 150, 0) as the centre for nearby players, for
        // example world x 16, z 48 for chunk (1, 3).
        this.sendChunkUpdate((CraftChunk)chunk, chunk.getBlock(0, 150, 0).getLocation());
    }

    /**
     * Packets are built once per call and reused for every player within radius 35. The unload
     * packet goes first so the client discards the old chunk before the replacement arrives. In
     * this version the connection is reached through EntityPlayer field b.
     */
    public void sendChunkUpdate(CraftChunk chunk, Location onPlayerNear) {
        PacketPlayOutUnloadChunk unloadPacket = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        PacketPlayOutMapChunk mapPacket = new PacketPlayOutMapChunk(chunk.getHandle());
        Iterator<Player> iterator = BlockUtils.getNearbyPlayers(onPlayerNear, 35).iterator();

        while(iterator.hasNext()) {
            Player player = iterator.next();
            EntityPlayer entityPlayer = ((CraftPlayer)player).getHandle();
            PlayerConnection connection = entityPlayer.b;
            connection.sendPacket(unloadPacket);
            connection.sendPacket(mapPacket);
        }

    }

    /**
     * Casts and delegates; any argument that is not a CraftChunk throws ClassCastException.
     */
    @Override
    public void sendChunkUpdate(Object chunk, Location onPlayerNear)
    {
        this.sendChunkUpdate((CraftChunk)chunk, onPlayerNear);
    }
}
