// Stand-in for Bukkit (plugins): only the members this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> depend = new ArrayList<>();

    public PluginDescriptionFile(InputStream stream) {
        Object o = new Yaml().load(stream);
        if (!(o instanceof Map<?, ?> m)) throw new IllegalArgumentException("plugin.yml is not a map");
        name = required(m, "name");
        main = required(m, "main");
        version = m.get("version") == null ? "" : String.valueOf(m.get("version"));
        list(m.get("depend"), depend);
    }

    private static String required(Map<?, ?> m, String key) {
        if (m.get(key) == null) throw new IllegalArgumentException("plugin.yml has no " + key);
        return String.valueOf(m.get(key));
    }

    private static void list(Object o, List<String> out) {
        if (o instanceof List<?> l) l.forEach(x -> out.add(String.valueOf(x)));
        else if (o != null) out.add(String.valueOf(o));
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
    public List<String> getDepend() { return depend; }
}
