// Stand-in for NBT-API (relocated MinecraftVersion): the server version, from Bukkit.getServer().getNmsVersion().
package dev.lone.LoneLibs.nbt.nbtapi.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    MC1_16_R1(1161), MC1_16_R2(1162), MC1_16_R3(1163), MC1_17_R1(1171), MC1_18_R2(1182);

    private final int versionId;

    MinecraftVersion(int versionId) {
        this.versionId = versionId;
    }

    public int getVersionId() {
        return versionId;
    }

    public static MinecraftVersion getVersion() {
        // Server versions without a constant in this short list make valueOf throw
        // IllegalArgumentException.
        return valueOf("MC" + Bukkit.getServer().getNmsVersion().substring(1));
    }

    public static boolean isAtLeastVersion(MinecraftVersion version) {
        return getVersion().versionId >= version.versionId;
    }
}
