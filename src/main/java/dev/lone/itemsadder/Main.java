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
        libsDisguisesEnabled = Bukkit.getPluginManager().isPluginEnabled("LibsDisguises");
        mythicMobsEnabled = Bukkit.getPluginManager().isPluginEnabled("MythicMobs");
        skipGrindstoneChecks = config.getBoolean("skip-grindstone-checks");

        CustomRegistry registry = new CustomRegistry(this);
        new CacheLifecycleHandler(this, registry.blockStore, registry.stateStore, registry.liquidStore);
        registry.loadContent(new File(getDataFolder(), "data/items_packs"));

        new KeepOnDeathListener(this, registry);
        EventRegistry.register(new StonecutterListener(), this);
        EventRegistry.register(new SmithingTableListener(), this);
        EventRegistry.register(new BeaconListener(), this);
        // -- area listeners --

        Bukkit.getPluginManager().callEvent(new ItemsAdderLoadDataEvent());
    }
}
