// Stand-in for Bukkit (plugins): only the members this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name, main, version;

    public PluginDescriptionFile(InputStream stream) {
        Object o = new Yaml().load(stream);
        if (!(o instanceof Map<?, ?> m)) throw new IllegalArgumentException("plugin.yml is not a map");
        name = required(m, "name");
        main = required(m, "main");
        // A missing version becomes empty here; Bukkit rejects the file with
        // InvalidDescriptionException.
        version = m.get("version") == null ? "" : String.valueOf(m.get("version"));
    }

    private static String required(Map<?, ?> m, String key) {
        if (m.get(key) == null) throw new IllegalArgumentException("plugin.yml has no " + key);
        return String.valueOf(m.get(key));
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
}
