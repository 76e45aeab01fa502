package ia.listeners;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The language file: messages by key, with '&' colour codes. A missing key gives the key itself.
 */
public class Language {
    final YamlConfiguration yaml;

    public Language(File file) {
        this.yaml = YamlConfiguration.loadConfiguration(file);
    }

    public String get(String key) {
        return ChatColor.translateAlternateColorCodes('&', yaml.getString(key, key));
    }
}
