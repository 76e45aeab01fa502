/*
 * Holds named float values for each player in memory, backed by one YAML file per player UUID.
 * load reads every top-level key of that file into a per-player map. The has, get and set calls
 * work only on that map, so load must run first for the player. save writes the map back on quit,
 * after which the entry is dropped, and for every online player when this plugin is disabled.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;

/**
 * HUD values per player and data key, kept in &lt;data folder&gt;/player_data/&lt;uuid&gt;.yml: loaded
 * when asked (at join), saved when the player quits or the plugin stops.
 */
public class PlayerData implements CustomListener {
    final Map<UUID, Map<String, Float>> values = new ConcurrentHashMap<>();

    PlayerData() {
        EventRegistry.register(this, Main.getInstance());
    }

    File file(Player player) {
        // The folder name is joined to dataFolder as a plain string, so dataFolder must already
        // end with a separator.
        return new File(CustomRegistry.dataFolder + "player_data", player.getUniqueId() + ".yml");
    }

    public boolean isLoaded(Player player) {
        return this.values.containsKey(player.getUniqueId());
    }

    public void load(Player player) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(this.file(player));
        Map<String, Float> stored = new ConcurrentHashMap<>();
        for (String key : yaml.getKeys(false)) {
            // A key whose value is not a number reads as 0.
            stored.put(key, (float) yaml.getDouble(key));
        }
        // putIfAbsent keeps a map that is already loaded, so a second load cannot discard unsaved
        // values.
        this.values.putIfAbsent(player.getUniqueId(), stored);
    }

    public boolean hasValue(Player player, String key) {
        // No fallback when the player was never loaded: the lookup yields null and the call fails,
        // as do getValue and setValue.
        return this.values.get(player.getUniqueId()).containsKey(key);
    }

    public float getValue(Player player, String key, float def) {
        return this.values.get(player.getUniqueId()).getOrDefault(key, def);
    }

    public void setValue(Player player, String key, float value) {
        this.values.get(player.getUniqueId()).put(key, value);
    }

    void save(Player player) {
        Map<String, Float> stored = this.values.get(player.getUniqueId());
        // Players who were never loaded have nothing to write, and their file is left untouched.
        if (stored == null) return;
        YamlConfiguration yaml = new YamlConfiguration();
        stored.forEach(yaml::set);
        try {
            yaml.save(this.file(player));
        } catch (IOException e) {
            ConsoleLogger.error("Can't save the HUD values of " + player.getName(), e);
        }
    }

    @EventHandler
    void onQuit(PlayerQuitEvent event) {
        this.save(event.getPlayer());
        // Dropped only after saving, so a later join reads the saved file again.
        this.values.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler
    void onPluginDisable(PluginDisableEvent event) {
        // PluginDisableEvent fires for every plugin, so only this plugin's own disable triggers
        // the save.
        if (event.getPlugin() == Main.getInstance()) {
            Bukkit.getOnlinePlayers().forEach(this::save);
        }
    }
}
