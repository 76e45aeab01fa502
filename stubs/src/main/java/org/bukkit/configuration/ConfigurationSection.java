// Stand-in for Bukkit (configuration section): only the members this project calls.
package org.bukkit.configuration;

import java.util.*;

/** Values by dotted path, keys in file order; a missing value falls back to the root's defaults at the same path. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected ConfigurationSection defaults;
    private final ConfigurationSection root, parent;
    private final String path, name;

    protected ConfigurationSection() { root = this; parent = null; path = name = ""; }

    private ConfigurationSection(ConfigurationSection parent, String name) {
        this.parent = parent;
        root = parent.root;
        this.name = name;
        path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    public String getName() { return name; }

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

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) { return get(path, getDefault(path)); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        ConfigurationSection s = this;
        for (int i; (i = path.indexOf('.')) >= 0; path = path.substring(i + 1))
            if (!(s.map.get(path.substring(0, i)) instanceof ConfigurationSection next)) return def;
            else s = next;
        Object v = s.map.get(path);
        return v == null ? def : v;
    }

    private Object getDefault(String p) {
        return root.defaults == null ? null : root.defaults.get(path.isEmpty() ? p : path + "." + p);
    }

    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i >= 0) {
            String key = path.substring(0, i);
            ConfigurationSection s = map.get(key) instanceof ConfigurationSection c ? c : null;
            if (s == null) {
                if (value == null) return;
                map.put(key, s = new ConfigurationSection(this, key));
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
        ConfigurationSection s = new ConfigurationSection(p, key);
        p.map.put(key, s);
        return s;
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        ConfigurationSection s = createSection(path);
        values.forEach((k, v) -> s.set(String.valueOf(k), v));
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) return v instanceof ConfigurationSection s ? s : null;
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public String getString(String path) { Object d = getDefault(path); return getString(path, d == null ? null : d.toString()); }
    public String getString(String path, String def) { Object v = get(path, def); return v == null ? null : v.toString(); }
    public boolean isString(String path) { return get(path) instanceof String; }

    public int getInt(String path) { return getInt(path, getDefault(path) instanceof Number n ? n.intValue() : 0); }
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }
    public boolean isInt(String path) { return get(path) instanceof Integer; }

    public long getLong(String path) { return getLong(path, getDefault(path) instanceof Number n ? n.longValue() : 0); }
    public long getLong(String path, long def) { return get(path, def) instanceof Number n ? n.longValue() : def; }

    public double getDouble(String path) { return getDouble(path, getDefault(path) instanceof Number n ? n.doubleValue() : 0); }
    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path) { return getBoolean(path, getDefault(path) instanceof Boolean b && b); }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }
    public boolean isBoolean(String path) { return get(path) instanceof Boolean; }

    public List<?> getList(String path) { return getList(path, getDefault(path) instanceof List<?> l ? l : null); }
    public List<?> getList(String path, List<?> def) { return get(path, def) instanceof List<?> l ? l : def; }
    public boolean isList(String path) { return get(path) instanceof List; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null) for (Object o : l) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        return out;
    }

}
