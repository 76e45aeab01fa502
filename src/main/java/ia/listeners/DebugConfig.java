/*
 * Copies switches from a ConfigFile into static fields that other code reads directly. load must
 * run before those reads, because until then every field holds false. Besides its own fields, load
 * also sets the protection flag in ProtectionHooks and the packet flag in ServerConfig.
 */
package ia.listeners;

import ia.nms.config.ServerConfig;
import org.bukkit.Bukkit;

/**
 * Switches read from config.yml at start, and whether ProtocolLib is present.
 */
public final class DebugConfig {
    public static boolean mobsEnabled;
    public static boolean chorusPlantFix, physicsFix, noteBlockFix, tripwireFix, fireFix;
    public static boolean convertVanillaBlocks, convertNewChunksOnly, debugLogs;
    public static boolean logCaveDecorationGeneration, logCaveDecoratorRegistration;
    public static boolean grindstoneUpdateHand;

    /**
     * A missing key falls back to the second argument. Mobs, protection and the block fixes
     * default on, while conversion, the logs and grindstoneUpdateHand default off.
     */
    public static void load(ConfigFile config) {
        mobsEnabled = config.getBoolean("entities.mobs.enabled", true);
        chorusPlantFix = config.getBoolean("blocks.fixes.chorus-plants", true);
        physicsFix = config.getBoolean("blocks.fixes.physics", true);
        noteBlockFix = config.getBoolean("blocks.fixes.note-blocks", true);
        tripwireFix = config.getBoolean("blocks.fixes.tripwires", true);
        fireFix = config.getBoolean("blocks.fixes.fire", true);
        convertVanillaBlocks = config.getBoolean("blocks.convert-vanilla-blocks.enabled", false);
        convertNewChunksOnly = config.getBoolean("blocks.convert-vanilla-blocks.only-new-chunks", false);
        ProtectionHooks.protectionEnabled = config.getBoolean("protection.enabled", true);
        // packetsEnabled does not come from the file: it is true only if the ProtocolLib plugin is
        // enabled at the moment load is called.
        ServerConfig.packetsEnabled = Bukkit.getPluginManager().isPluginEnabled("ProtocolLib");
        debugLogs = config.getBoolean("debug.blocks.log-conversions", false);
        logCaveDecorationGeneration = config.getBoolean("debug.cave-decorators.log-generation", false);
        logCaveDecoratorRegistration = config.getBoolean("debug.cave-decorators.log-loading", false);
        grindstoneUpdateHand = config.getBoolean("grindstone-update-hand", false);
    }
}
