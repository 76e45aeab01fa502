// Stand-in for Bukkit (server): only the members this project calls, plus what the stand-in server and tests drive.
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.BlockDataImpl;
import standin.ServerMain;

public class Server {
    private final File worldContainer;
    private final String nmsVersion;
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler;
    private final Logger logger = Logger.getLogger("Server");
    private final Thread primaryThread = Thread.currentThread();

    public Server(File worldContainer, String nmsVersion) {
        if (!ServerMain.VERSIONS.contains(nmsVersion)) throw new IllegalArgumentException("Unknown version " + nmsVersion + ", expected one of " + ServerMain.VERSIONS);
        this.worldContainer = worldContainer;
        this.nmsVersion = nmsVersion;
        worldContainer.mkdirs();
        pluginManager = new PluginManager(this, new File(worldContainer, "plugins"));
        scheduler = new BukkitScheduler(pluginManager);
        Bukkit.setServer(this);
    }

    public String getNmsVersion() { return nmsVersion; }
    public File getWorldContainer() { return worldContainer; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public Logger getLogger() { return logger; }
    /**
     * The primary thread is whichever thread constructed this Server. Any later thread, including
     * one that runs tick(), counts as off the primary thread.
     */
    public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }
    /** In chunks, as server.properties sets it by default. */
    public int getViewDistance() { return 10; }

    public List<World> getWorlds() { return new ArrayList<>(worlds); }

    public World getWorld(String name) {
        for (World w : worlds) if (w.getName().equals(name)) return w;
        return null;
    }

    public World createWorld(String name) {
        World w = getWorld(name);
        if (w != null) return w;
        worlds.add(w = new World(name, new File(worldContainer, name)));
        pluginManager.callEvent(new WorldLoadEvent(w));
        return w;
    }

    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(players); }

    /**
     * Only a whole-name match, ignoring case, is found here; Bukkit's getPlayer(String) also falls
     * back to the closest name prefix.
     */
    public Player getPlayer(String name) {
        for (Player p : players) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : players) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    /** This version's CraftPlayer with an offline-mode UUID, at the first world's spawn. */
    public Player addPlayer(String name) {
        World w = worlds.get(0);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player p;
        try {
            p = (Player) Class.forName("org.bukkit.craftbukkit." + nmsVersion + ".entity.CraftPlayer")
                    .getConstructor(String.class, UUID.class, Location.class).newInstance(name, id, w.getSpawnLocation());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a player of " + nmsVersion, e);
        }
        w.addEntity(p);
        players.add(p);
        pluginManager.callEvent(new PlayerJoinEvent(p, name + " joined the game"));
        return p;
    }

    public void removePlayer(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        players.remove(player);
        player.getWorld().entities.remove(player);
    }

    public BlockData createBlockData(String data) { return BlockDataImpl.parse(data); }

    public void tick() { scheduler.tick(); }

    public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

    public void shutdown() {
        pluginManager.disablePlugins();
        scheduler.shutdown();
    }
}
