package dev.lone.itemsadder;

import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;
import ia.listeners.BeaconListener;
import ia.listeners.CacheLifecycleHandler;
import ia.listeners.ConfigFile;
import ia.listeners.CustomRegistry;
import ia.listeners.DebugConfig;
import ia.listeners.EventRegistry;
import ia.listeners.KeepOnDeathListener;
import ia.listeners.Language;
import ia.listeners.SmithingTableListener;
import ia.listeners.StonecutterListener;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start: loads config.yml, the language file and the content packs, then creates and
 * registers every listener and manager. onDisable saves through the listeners that watch it.
 */
public class Main extends JavaPlugin {
    public static ConfigFile config;
    public static Language lang;
    public static boolean libsDisguisesEnabled;
    public static boolean mythicMobsEnabled;
    public static boolean skipGrindstoneChecks;
    static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        if (!new File(getDataFolder(), "lang/en.yml").exists()) {
            saveResource("lang/en.yml", false);
        }
        config = new ConfigFile(new File(getDataFolder(), "config.yml"));
        lang = new Language(new File(getDataFolder(), "lang/en.yml"));
        DebugConfig.load(config);
        // A library is present as a plugin, or as classes on the class path.
        libsDisguisesEnabled = Bukkit.getPluginManager().isPluginEnabled("LibsDisguises") || Main.class.getClassLoader().getResource("me/libraryaddict/disguise/DisguiseAPI.class") != null;
        mythicMobsEnabled = Bukkit.getPluginManager().isPluginEnabled("MythicMobs") || Main.class.getClassLoader().getResource("io/lumine/mythic/bukkit/events/MythicMobSpawnEvent.class") != null;
        skipGrindstoneChecks = config.getBoolean("skip-grindstone-checks");

        CustomRegistry registry = new CustomRegistry(this);
        new CacheLifecycleHandler(this, registry.blockStore, registry.stateStore, registry.liquidStore);
        registry.loadContent(new File(getDataFolder(), "data/items_packs"));

        new KeepOnDeathListener(this, registry);
        EventRegistry.register(new StonecutterListener(), this);
        EventRegistry.register(new SmithingTableListener(), this);
        EventRegistry.register(new BeaconListener(), this);
        // -- area listeners --
        EventRegistry.register(registry.blockPlacer, this);
        ia.listeners.GlitchedBlockFixer.create();
        new ia.listeners.CustomCropListener(this, registry);
        new ia.listeners.SaplingPlacementListener(this, registry);
        ia.nms.NmsFeatures.current = new ia.nms.NmsFeatures();
        ia.listeners.SmithingRecipeManager smithing = new ia.listeners.SmithingRecipeManager(this, registry);
        smithing.load();
        registry.smithingRecipes = smithing;
        if (libsDisguisesEnabled) new ia.listeners.DisguiseDamageListener(this, registry);
        new ia.listeners.SpawnEggListener(this, registry);
        (registry.hudManager = new ia.listeners.HudManager(this, registry)).init();
        ia.nms.version.ServerFeatures.load();
        registry.furnitureListener = new ia.listeners.FurnitureListener(this);
        new ia.listeners.TradeMachineListener(this, registry);
        ia.nms.biome.BiomeHelper.instance = null;
        new ia.listeners.LiquidBucketListener(this, registry);
        new ia.listeners.LiquidAnalyzerListener(this, registry);
        new ia.listeners.HatListener(this, registry);
        new ia.listeners.GrindstoneAnvilListener(this);
        new ia.listeners.JukeboxListener(this, registry);

        Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
    }
}
