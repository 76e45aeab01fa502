// Stand-in for Bukkit (configuration section): only the members this project calls.
package org.bukkit.configuration;

import java.util.*;

/** Values by dotted path, keys in file order. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(getValues(deep).keySet()); }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        collect(out, "", deep);
        return out;
    }

    private void collect(Map<String, Object> out, String prefix, boolean deep) {
        map.forEach((k, v) -> {
            out.put(prefix + k, v);
            if (deep && v instanceof ConfigurationSection s) s.collect(out, prefix + k + ".", true);
        });
    }

    /**
     * Only stored values count, as this stub has no default section; Bukkit's contains(path) also
     * finds paths that are set only in the defaults.
     */
    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) { return get(path, null); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        ConfigurationSection s = this;
        // The separator is always '.', whereas Bukkit's sections take it from their root's
        // options.
        for (int i; (i = path.indexOf('.')) >= 0; path = path.substring(i + 1))
            if (!(s.map.get(path.substring(0, i)) instanceof ConfigurationSection next)) return def;
            else s = next;
        Object v = s.map.get(path);
        return v == null ? def : v;
    }

    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i >= 0) {
            String key = path.substring(0, i);
            ConfigurationSection s = map.get(key) instanceof ConfigurationSection c ? c : null;
            if (s == null) {
                if (value == null) return;
                map.put(key, s = new ConfigurationSection());
            }
            s.set(path.substring(i + 1), value);
        } else if (value == null) map.remove(path);
        else if (value instanceof Map<?, ?> m) createSection(path, m);
        else map.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        int i = path.lastIndexOf('.');
        ConfigurationSection p = i < 0 ? this : get(path.substring(0, i), null) instanceof ConfigurationSection c ? c : createSection(path.substring(0, i));
        String key = path.substring(i + 1);
        ConfigurationSection s = new ConfigurationSection();
        p.map.put(key, s);
        return s;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection s = createSection(path);
        values.forEach((k, v) -> s.set(String.valueOf(k), v));
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object v = get(path, def); return v == null ? null : v.toString(); }

    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }
    public boolean isInt(String path) { return get(path) instanceof Integer; }

    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    public List<?> getList(String path) { return getList(path, null); }
    public List<?> getList(String path, List<?> def) { return get(path, def) instanceof List<?> l ? l : def; }
    public boolean isList(String path) { return get(path) instanceof List; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null) for (Object o : l) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        return out;
    }

}
