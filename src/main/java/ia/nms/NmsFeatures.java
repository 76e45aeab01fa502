package ia.nms;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

/**
 * What the running server version offers; set by the start.
 */
public class NmsFeatures {
    public static NmsFeatures current;
    /**
     * Lore lines may hold names the client translates: from 1.17.
     */
    public final boolean translatableComponents = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1);
}
