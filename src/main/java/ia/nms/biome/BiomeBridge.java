/*
 * Declares the biome operations each server version implements: look up a biome by key, read the
 * biome at a block, write one at blocks or locations (optionally only where the current biome
 * matches), and resend chunks so nearby clients see the change. Biomes pass as Object so each
 * implementation can use its own types.
 */
package ia.nms.biome;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;

public interface BiomeBridge {
    void registerBiome(String namespace, String name, Color color);
    Object lookupBiome(String namespace, String name);
    /**
     * The returned value is the form the replace methods expect as current.
     */
    Object getBlockBiome(Block block);

    void setBlockBiome(Block block, String namespace, String name);
    void setBlocksBiome(List blocks, String namespace, String name);
    void setLocationsBiome(List locations, String namespace, String name);

    //Only replaced if current is the passed biome
    void replaceBlockBiome(Block block, String namespace, String name, Object current);

    void setLocationBiome(Location location, String namespace, String name);
    void setLocationBiomeAndRefresh(Location location, String namespace, String name, boolean refresh);
    //Only replaced if current is the passed biome
    void replaceLocationsBiome(List locations, String namespace, String name, Object current);

    void resendChunkAt(Location location);
    void refreshChunk(Chunk c);

    void sendChunkUpdate(Object chunk, Location onPlayerNear);
}
