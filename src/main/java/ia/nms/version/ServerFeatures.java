package ia.nms.version;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

/**
 * What the running server version needs. From 1.17 entities load after their chunk, and a packet's
 * target entity is looked up on the main thread.
 */
public final class ServerFeatures {
    public static boolean delayChunkEntityScan;
    public static boolean handlePacketsSync;

    public static void load() {
        delayChunkEntityScan = handlePacketsSync = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1);
    }
}
