package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ia.nms.biome.BiomeHelper;
import standin.ServerMain;

/**
 * Starts the stand-in server in a folder and enables the plugin through its plugin.yml, with the
 * content packs named from src/test/resources/packs as data/items_packs/&lt;namespace&gt;.
 */
public class TestServer implements AutoCloseable {
    public final File folder;
    public final String version;
    public final List<String> log = new ArrayList<>();
    public Server server;
    public Plugin plugin;

    public TestServer(String version, File folder, String... packs) throws IOException, URISyntaxException {
        this.folder = folder;
        this.version = version;
        for (String pack : packs) {
            File source = new File(TestServer.class.getResource("/packs/" + pack).toURI());
            FileUtils.copyDirectory(source, new File(folder, "plugins/CustomContent/data/items_packs/" + pack));
        }
        this.start();
    }

    public TestServer(File folder, String... packs) throws IOException, URISyntaxException {
        this("v1_18_R2", folder, packs);
    }

    void start() {
        // A real restart is a new process: the version bridge the last server picked goes.
        BiomeHelper.instance = null;
        this.server = ServerMain.start(this.folder, this.version);
        this.server.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        this.plugin = this.server.getPluginManager().loadPlugin(TestServer.class.getClassLoader(), new File(this.folder, "plugins/CustomContent"));
        this.server.getPluginManager().enablePlugins();
        this.server.getScheduler().awaitAsync();
    }

    /**
     * Stops the server (plugins disabled, tasks cancelled) and starts a new one on the same folder.
     */
    public void restart() {
        this.server.shutdown();
        this.log.clear();
        this.start();
    }

    public CustomRegistry registry() {
        return CustomRegistry.getInstance();
    }

    public World world() {
        return this.server.getWorlds().get(0);
    }

    public Player join(String name) {
        return this.server.addPlayer(name);
    }

    public <T extends Event> T fire(T event) {
        this.server.getPluginManager().callEvent(event);
        return event;
    }

    public ItemStack item(String id) {
        return this.registry().getItemStack(id);
    }

    public boolean logged(String part) {
        return this.log.stream().anyMatch(line -> line.contains(part));
    }

    /**
     * Stops the server; no handler or task may have failed.
     */
    @Override
    public void close() {
        this.server.shutdown();
        assertEquals(List.of(), this.server.getPluginManager().errors);
    }
}
