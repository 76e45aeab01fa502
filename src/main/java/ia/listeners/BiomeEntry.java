package ia.listeners;

/**
 * A biome entry; only the deprecated BiomeHelper.findBiomeIdFor names it.
 */
public class BiomeEntry {
}
