package ia.nms.version;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

/**
 * What the running server version needs and offers. From 1.17 entities load after their chunk, a
 * packet's target entity is looked up on the main thread, and lore may hold names the client
 * translates.
 */
public final class ServerFeatures {
    public static boolean delayChunkEntityScan;
    public static boolean handlePacketsSync;
    public static boolean translatableComponents;

    public static void load() {
        delayChunkEntityScan = handlePacketsSync = translatableComponents = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1);
    }
}
