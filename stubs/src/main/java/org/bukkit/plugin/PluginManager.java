// Stand-in for Bukkit (plugin manager): only the members this project calls, plus plugin loading for the stand-in server.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    /** Every exception a handler, task or plugin hook threw; tests assert it stays empty. */
    public final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private final Server server;
    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private volatile List<Handler> handlers = List.of();

    private record Handler(Listener listener, Plugin plugin, Method method, Class<?> type, EventPriority priority, boolean ignoreCancelled) {}

    public PluginManager(Server server, File pluginsFolder) { this.server = server; this.pluginsFolder = pluginsFolder; }

    /**
     * Handlers are gathered from every superclass, private ones included, even for a plugin not
     * yet enabled; Bukkit takes public methods plus the listener class's own declared ones, and
     * throws IllegalPluginAccessException for a disabled plugin.
     */
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        List<Handler> all = new ArrayList<>(handlers);
        Set<String> seen = new HashSet<>();
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                EventHandler h = m.getAnnotation(EventHandler.class);
                if (h == null || m.isBridge()) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature " + m);
                    continue;
                }
                if (!seen.add(m.getName() + m.getParameterTypes()[0].getName())) continue; // overridden in a subclass
                m.setAccessible(true);
                // A type with no getHandlerList in its class chain is registered anyway; Bukkit
                // throws IllegalPluginAccessException for it.
                all.add(new Handler(listener, plugin, m, m.getParameterTypes()[0], h.priority(), h.ignoreCancelled()));
            }
        all.sort(Comparator.comparing(Handler::priority));
        handlers = List.copyOf(all);
    }

    public synchronized void unregisterAll(Listener listener) { handlers = handlers.stream().filter(h -> h.listener != listener).toList(); }
    public synchronized void unregisterAll(Plugin plugin) { handlers = handlers.stream().filter(h -> h.plugin != plugin).toList(); }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            // Handlers of disabled plugins still run here; Bukkit skips them.
            if (!h.type.isInstance(event) || listOwner(h.type) != listOwner(event.getClass()) || h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                reportError("Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e instanceof InvocationTargetException i ? i.getCause() : e);
            }
        }
    }

    /** As in Bukkit, a handler gets the events whose nearest class declaring getHandlerList is its own type's (all subtypes when none declares it). */
    private static Class<?> listOwner(Class<?> c) {
        while (c != Event.class && Arrays.stream(c.getDeclaredMethods()).noneMatch(m -> m.getName().equals("getHandlerList"))) c = c.getSuperclass();
        return c;
    }

    public void reportError(String message, Throwable t) {
        errors.add(t);
        server.getLogger().log(Level.SEVERE, message, t);
    }

    public Plugin getPlugin(String name) { synchronized (plugins) { return plugins.get(name); } }
    public Plugin[] getPlugins() { synchronized (plugins) { return plugins.values().toArray(new Plugin[0]); } }
    public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

    /**
     * Failures are unchecked IllegalStateException here; Bukkit throws the checked
     * InvalidPluginException or InvalidDescriptionException.
     */
    public Plugin loadPlugin(File jar) {
        String where = pluginsFolder.getName() + "/" + jar.getName();
        PluginDescriptionFile d = describe(jar, where);
        try {
            return load(where, d, new JarLoader(jar.toURI().toURL(), server.getNmsVersion()), new File(pluginsFolder, d.getName()));
        } catch (IOException e) {
            throw fail(where, e.toString());
        }
    }

    /** A plugin jar's classes come from the jar; the server offers its own, less those its version lacks (a 1.16 server has no EntitiesLoadEvent). */
    private static final class JarLoader extends URLClassLoader {
        private final String version;

        JarLoader(URL jar, String version) {
            super(new URL[]{jar}, PluginManager.class.getClassLoader());
            this.version = version;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (version.equals("v1_16_R3") && name.equals("org.bukkit.event.world.EntitiesLoadEvent")) throw new ClassNotFoundException(name);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c == null && findResource(name.replace('.', '/') + ".class") != null) c = findClass(name);
                return c != null ? c : super.loadClass(name, resolve);
            }
        }
    }

    public Plugin loadPlugin(ClassLoader loader, File dataFolder) {
        URL url = loader.getResource("plugin.yml");
        if (url == null) throw fail("the class path", "no plugin.yml");
        PluginDescriptionFile d;
        try (InputStream in = url.openStream()) {
            d = new PluginDescriptionFile(in);
        } catch (IOException | RuntimeException e) {
            throw fail("the class path", e.getMessage());
        }
        return load("plugin.yml of the class path", d, loader, dataFolder);
    }

    /** Loads plugins/*.jar in name order; each failure is one line. */
    public void loadPlugins() {
        File[] jars = pluginsFolder.listFiles((dir, n) -> n.endsWith(".jar"));
        if (jars == null) return;
        // Only name order counts here; Bukkit orders jars by their depend, softdepend and
        // loadbefore entries.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                loadPlugin(jar);
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private PluginDescriptionFile describe(File jar, String where) {
        ZipEntry e;
        try (JarFile f = new JarFile(jar)) {
            if ((e = f.getEntry("plugin.yml")) != null)
                try (InputStream in = f.getInputStream(e)) { return new PluginDescriptionFile(in); }
        } catch (IOException | RuntimeException x) {
            throw fail(where, x.getMessage());
        }
        throw fail(where, "no plugin.yml");
    }

    private Plugin load(String where, PluginDescriptionFile d, ClassLoader loader, File dataFolder) {
        String main = "main class " + d.getMain();
        Class<?> c;
        try {
            c = Class.forName(d.getMain(), true, loader);
        } catch (ClassNotFoundException e) {
            throw fail(where, main + " not found");
        } catch (LinkageError e) {
            throw fail(where, main + " could not be loaded: " + e);
        }
        if (!JavaPlugin.class.isAssignableFrom(c)) throw fail(where, main + " does not extend JavaPlugin");
        JavaPlugin plugin;
        try {
            plugin = JavaPlugin.create(c.asSubclass(JavaPlugin.class), d, dataFolder, loader);
        } catch (ReflectiveOperationException e) {
            throw fail(where, main + " could not be created: " + (e instanceof InvocationTargetException i ? i.getCause() : e));
        }
        // A later plugin with the same name replaces the earlier one; Bukkit's loadPlugins logs an
        // ambiguous name and skips it.
        synchronized (plugins) { plugins.put(d.getName(), plugin); }
        return plugin;
    }

    private static IllegalStateException fail(String where, String why) {
        return new IllegalStateException("Could not load " + where + ": " + String.valueOf(why).lines().findFirst().orElse(""));
    }

    public void enablePlugins() { for (Plugin p : getPlugins()) enablePlugin(p); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        // No PluginEnableEvent follows, unlike Bukkit, which calls one after setEnabled(true).
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            reportError("Error occurred while enabling " + plugin.getDescription().getFullName(), t);
        }
    }

    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) disablePlugin(all[i]);
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        callEvent(new PluginDisableEvent(plugin));
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            reportError("Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
    }
}
