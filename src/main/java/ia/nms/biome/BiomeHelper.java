/*
 * Holds a lazily created bridge for the running server, plus static biome helpers. getBridge
 * builds the helper on first use, which asks ProxyFactory for a BiomeBridge once and keeps it for
 * later calls. createBiomeDatapack writes a biome JSON into a per-namespace datapack under the
 * first world's folder. getBiome shields callers from a NullPointerException thrown by
 * Block.getBiome.
 */
package ia.nms.biome;

import com.google.gson.JsonObject;

import ia.listeners.BiomeEntry;
import ia.listeners.ConsoleLogger;
import ia.listeners.CustomRegistry;
import ia.nms.proxy.ProxyFactory;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

@Deprecated
public final class BiomeHelper {

    /**
     * Set once in the constructor, so every getBridge call returns this same object while instance
     * is unchanged.
     */
    private final BiomeBridge bridge;
    public static BiomeHelper instance;

    BiomeHelper() {
        this.bridge = ProxyFactory.create(BiomeBridge.class, this);
    }

    /**
     * Creates the helper only on the first call; a value assigned to the public instance field
     * beforehand is used as is.
     */
    private static BiomeHelper getInstance() {
        if (instance == null)
            instance = new BiomeHelper();
        return instance;
    }

    public static BiomeBridge getBridge() {
        return getInstance().bridge;
    }

    /**
     * A color of -1 keeps the default from the template below, and any other value replaces it.
     * For namespace foo and biome red, the file lands at
     * datapacks/ia_foo/data/foo/worldgen/biome/red.json under the folder of the world at index 0
     * of getWorlds.
     */
    public static void createBiomeDatapack(String namespace, String biome, int waterColor, int foliageColor, int grassColor) {
        World w = Bukkit.getServer().getWorlds().get(0);
        File biomesFolder = new File(w.getWorldFolder(), "datapacks/ia_" + namespace + "/data/" + namespace + "/worldgen/biome".replace("/", File.separator));
        File datapackFolder = new File(w.getWorldFolder(), ("datapacks/ia_" + namespace + "/").replace("/", File.separator));
        // pack.mcmeta is written only when the biome folder is new, so later biomes in the same
        // namespace reuse the first one's descriptor.
        if (!biomesFolder.exists()) {
            biomesFolder.mkdirs();
            //create pack.mcmeta
            String mcmeta = "{\n" +
                    "  \"pack\": {\n" +
                    "    \"pack_format\": 6,\n" +
                    "    \"description\": \"ItemsAdder - colored fluids\"\n" +
                    "  }\n" +
                    "}";
            try {
                FileUtils.write(new File(datapackFolder, "pack.mcmeta"), mcmeta);
            } catch (IOException e) {
                ConsoleLogger.error("Failed to write pack.mcmeta of " + namespace + " datapack");
                e.printStackTrace();
            }
        }
        // The template is parsed fresh on each call, so edits to def for one biome never leak into
        // the next.
        JsonObject def = CustomRegistry.gson.fromJson("{\n" +
                "  \"surface_builder\": \"minecraft:grass\",\n" +
                "  \"depth\": 0.125,\n" +
                "  \"scale\": 0.05,\n" +
                "  \"temperature\": 0.8,\n" +
                "  \"downfall\": 0.4,\n" +
                "  \"precipitation\": \"rain\",\n" +
                "  \"category\": \"plains\",\n" +
                "  \"effects\": {\n" +
                "    \"sky_color\": 7907327,\n" +
                "    \"fog_color\": 12638463,\n" +
                "    \"water_color\": 4159204,\n" +
                "    \"water_fog_color\": 329011,\n" +
                "    \"foliage_color\": 3843424,\n" +
                "    \"grass_color\": 3843424\n" +
                "  },\n" +
                "  \"starts\": [],\n" +
                "  \"spawners\": {},\n" +
                "  \"spawn_costs\": {},\n" +
                "  \"carvers\": {},\n" +
                "  \"features\": []\n" +
                "}", JsonObject.class);

        if (waterColor != -1) def.getAsJsonObject("effects").addProperty("water_color", waterColor);

        // the water fog takes the water color too
        if (waterColor != -1) def.getAsJsonObject("effects").addProperty("water_fog_color", waterColor);

        if (foliageColor != -1) def.getAsJsonObject("effects").addProperty("foliage_color", foliageColor);

        if (grassColor != -1) def.getAsJsonObject("effects").addProperty("grass_color", grassColor);

        // An existing file with the same biome name is overwritten.
        File biomeJson = new File(biomesFolder, biome + ".json");
        try {
            FileUtils.write(biomeJson, CustomRegistry.gson.toJson(def));
        } catch (IOException e) {
            ConsoleLogger.error("Failed to write datapack for: " + namespace + ":" + biome);
            e.printStackTrace();
        }
    }

    public static void initialize() {
    }

    /**
     * Returns null instead of throwing when Block.getBiome raises a NullPointerException; other
     * exceptions still propagate.
     */
    @Nullable
    public static Biome getBiome(Block block) {
        try {
            return block.getBiome();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Falls back to def only in that null case.
     */
    public static Biome getBiomeOrDefault(Block block, Biome def)
    {
        Biome b = getBiome(block);
        if (b == null) {
            return def;
        }
        return b;
    }

    @Deprecated
    public static int findBiomeId(String namespace, String name) {
        throw new RuntimeException("not implemented!");
    }

    @Deprecated
    public static int findBiomeIdFor(BiomeEntry entry) {
        throw new RuntimeException("not implemented!");
    }

    @Deprecated
    public static int getBiomeCount() {
        throw new RuntimeException("not implemented!");
    }
}
