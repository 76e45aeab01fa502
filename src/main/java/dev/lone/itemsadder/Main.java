/*
 * Enables the plugin in a fixed order: bundled files are copied if missing, then config and
 * language are read, then feature flags are set. After that the content registry, its cache
 * handler and the pack content are set up, then every listener and manager, and last the load-data
 * event for other plugins. The static fields hold the loaded config, language and flags for the
 * rest of the plugin to read. Each listener gets the registry only after loadContent has run, so
 * it is built against the loaded packs.
 */
package dev.lone.itemsadder;

import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import ia.listeners.BeaconListener;
import ia.listeners.CacheLifecycleHandler;
import ia.listeners.ConfigFile;
import ia.listeners.CustomCropListener;
import ia.listeners.CustomRegistry;
import ia.listeners.DebugConfig;
import ia.listeners.DisguiseDamageListener;
import ia.listeners.EventRegistry;
import ia.listeners.FurnitureListener;
import ia.listeners.GlitchedBlockFixer;
import ia.listeners.GrindstoneAnvilListener;
import ia.listeners.HatListener;
import ia.listeners.HudManager;
import ia.listeners.JukeboxListener;
import ia.listeners.KeepOnDeathListener;
import ia.listeners.Language;
import ia.listeners.LiquidAnalyzerListener;
import ia.listeners.LiquidBucketListener;
import ia.listeners.SaplingPlacementListener;
import ia.listeners.SmithingRecipeManager;
import ia.listeners.SmithingTableListener;
import ia.listeners.SpawnEggListener;
import ia.listeners.StonecutterListener;
import ia.listeners.TradeMachineListener;
import ia.nms.version.ServerFeatures;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start: loads config.yml, the language file and the content packs, then creates and
 * registers every listener and manager. Saving on disable is done by the listeners that watch the
 * plugin's PluginDisableEvent.
 */
public class Main extends JavaPlugin {
    public static ConfigFile config;
    public static Language lang;
    public static boolean libsDisguisesEnabled;
    public static boolean mythicMobsEnabled;
    public static boolean skipGrindstoneChecks;
    /**
     * Set first thing in onEnable, so getInstance returns null until the plugin is enabled.
     */
    static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // Only copies the bundled en.yml when none is on disk, so an edited language file is kept
        // across restarts.
        if (!new File(getDataFolder(), "lang/en.yml").exists()) {
            saveResource("lang/en.yml", false);
        }
        // Both files are read only after the copy steps above, so on a first start they already
        // exist.
        config = new ConfigFile(new File(getDataFolder(), "config.yml"));
        lang = new Language(new File(getDataFolder(), "lang/en.yml"));
        DebugConfig.load(config);
        ServerFeatures.load();
        // A library is present as a plugin, or as classes on the class path.
        libsDisguisesEnabled = Bukkit.getPluginManager().isPluginEnabled("LibsDisguises") || Main.class.getClassLoader().getResource("me/libraryaddict/disguise/DisguiseAPI.class") != null;
        // Detected the same two ways as LibsDisguises: an enabled plugin, or the named event class
        // found on the class path.
        mythicMobsEnabled = Bukkit.getPluginManager().isPluginEnabled("MythicMobs") || Main.class.getClassLoader().getResource("io/lumine/mythic/bukkit/events/MythicMobSpawnEvent.class") != null;
        // Read once here; nothing in this class sets the flag again later.
        skipGrindstoneChecks = config.getBoolean("skip-grindstone-checks");

        CustomRegistry registry = new CustomRegistry(this);
        // The cache handler is given the registry's three stores before the pack content is loaded
        // into the registry.
        new CacheLifecycleHandler(this, registry.blockStore, registry.stateStore, registry.liquidStore);
        registry.loadContent(new File(getDataFolder(), "data/items_packs"));

        new KeepOnDeathListener(this, registry);
        EventRegistry.register(new StonecutterListener(), this);
        EventRegistry.register(new SmithingTableListener(), this);
        EventRegistry.register(new BeaconListener(), this);
        new HatListener(this, registry);
        new GrindstoneAnvilListener(this);
        new JukeboxListener(this, registry);

        // The block placer belongs to the registry, so it is registered here rather than
        // constructed.
        EventRegistry.register(registry.blockPlacer, this);
        GlitchedBlockFixer.create();
        new CustomCropListener(this, registry);
        new SaplingPlacementListener(this, registry);

        // Kept on the registry so other code holding the registry can reach the furniture
        // listener.
        registry.furnitureListener = new FurnitureListener(this);
        new TradeMachineListener(this, registry);

        // Only created when the detection above found LibsDisguises as a plugin or on the class
        // path.
        if (libsDisguisesEnabled) {
            new DisguiseDamageListener(this, registry);
        }
        new SpawnEggListener(this, registry);

        // Assigned to the registry before init runs, so the manager is already reachable through
        // the registry during init.
        registry.hudManager = new HudManager(this, registry);
        registry.hudManager.init();

        new LiquidBucketListener(this, registry);
        new LiquidAnalyzerListener(this, registry);

        // Same pattern as the HUD manager: stored on the registry first, then loaded.
        registry.smithingRecipes = new SmithingRecipeManager(this, registry);
        registry.smithingRecipes.load();

        // Fired after every listener and manager above exists, so handlers of this event see a
        // fully started plugin.
        Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
    }
}
