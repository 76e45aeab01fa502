package ia.listeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file (config.yml or a content pack file). Paths are absolute from the file root.
 */
public class ConfigFile {
    final File file;
    final YamlConfiguration yaml;

    public ConfigFile(File file) {
        this.file = file;
        this.yaml = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Returns def when the path is absent or holds another type. Numbers are converted to the
     * default's number type, so get(path, 1.0f) reads a YAML 1 as 1.0f.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String path, T def) {
        Object value = yaml.get(path);
        if (value instanceof Number && def instanceof Number) {
            Number number = (Number) value;
            if (def instanceof Integer) return (T) Integer.valueOf(number.intValue());
            if (def instanceof Float) return (T) Float.valueOf(number.floatValue());
            if (def instanceof Double) return (T) Double.valueOf(number.doubleValue());
            if (def instanceof Long) return (T) Long.valueOf(number.longValue());
        }
        return def != null && def.getClass().isInstance(value) ? (T) value : def;
    }

    /**
     * Absent gives def. A value that names no constant is passed to onInvalid and gives null.
     */
    public <E extends Enum<E>> E get(String path, E def, Consumer<String> onInvalid) {
        String raw = yaml.getString(path);
        if (raw == null) return def;
        try {
            return Enum.valueOf(def.getDeclaringClass(), raw.toUpperCase());
        } catch (IllegalArgumentException e) {
            onInvalid.accept(raw);
            return null;
        }
    }

    public Object get(String path) {
        return yaml.get(path);
    }

    public String getString(String path) {
        return yaml.getString(path);
    }

    public String getString(String path, String def) {
        return yaml.getString(path, def);
    }

    public List<String> getStringList(String path) {
        return yaml.getStringList(path);
    }

    public int getInt(String path) {
        return yaml.getInt(path);
    }

    public boolean getBoolean(String path) {
        return yaml.getBoolean(path);
    }

    public boolean getBoolean(String path, boolean def) {
        return yaml.getBoolean(path, def);
    }

    public boolean contains(String path) {
        return yaml.contains(path);
    }

    public boolean hasSection(String path) {
        return yaml.isConfigurationSection(path);
    }

    public ConfigurationSection getSection(String path) {
        return yaml.getConfigurationSection(path);
    }

    public YamlConfiguration getYaml() {
        return yaml;
    }

    /**
     * The child keys of a section in file order, the elements of a list, or an empty list.
     */
    public List<String> getList(String path) {
        List<String> result = new ArrayList<>();
        if (yaml.isConfigurationSection(path)) {
            result.addAll(yaml.getConfigurationSection(path).getKeys(false));
        } else if (yaml.isList(path)) {
            for (Object element : yaml.getList(path)) {
                result.add(String.valueOf(element));
            }
        }
        return result;
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * The pack's namespace: info.namespace, else the name of the pack's folder.
     */
    public String getNamespace() {
        return getString("info.namespace", file.getParentFile().getName());
    }

    public String getFullFilePath() {
        return file.getPath();
    }
}
