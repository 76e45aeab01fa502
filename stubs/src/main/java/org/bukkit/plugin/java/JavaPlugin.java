// Stand-in for Bukkit (plugin base class): only the members this project calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final ThreadLocal<Object[]> CREATING = new ThreadLocal<>();
    private final PluginDescriptionFile description;
    private final File dataFolder, configFile;
    private final ClassLoader loader;
    private final Logger logger;
    private boolean enabled;

    /**
     * Bukkit's constructor instead requires the class to come from its plugin class loader; here
     * the description, folder and loader come from the array that create puts in CREATING for the
     * current thread, so constructing a plugin any other way throws.
     */
    public JavaPlugin() {
        Object[] c = CREATING.get();
        if (c == null) throw new IllegalStateException("A plugin is made by PluginManager.loadPlugin");
        description = (PluginDescriptionFile) c[0];
        dataFolder = (File) c[1];
        loader = (ClassLoader) c[2];
        configFile = new File(dataFolder, "config.yml");
        // A plain logger named after the plugin, where Bukkit gives a PluginLogger that prefixes
        // each message with the plugin name.
        logger = Logger.getLogger(description.getName());
    }

    public static JavaPlugin create(Class<? extends JavaPlugin> main, PluginDescriptionFile description, File dataFolder, ClassLoader loader)
            throws ReflectiveOperationException {
        CREATING.set(new Object[]{description, dataFolder, loader});
        try {
            Constructor<? extends JavaPlugin> k = main.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } finally {
            CREATING.remove();
        }
    }

    @Override public final String getName() { return description.getName(); }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final Server getServer() { return Bukkit.getServer(); }
    @Override public final Logger getLogger() { return logger; }
    @Override public final boolean isEnabled() { return enabled; }

    /**
     * Turning a plugin off runs no callback here, unlike Bukkit, which calls onDisable.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
    }

    public InputStream getResource(String filename) {
        URL url = loader instanceof URLClassLoader u ? u.findResource(filename) : loader.getResource(filename);
        try {
            if (url == null) return null;
            var c = url.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    public void onEnable() {}
}
