// Stand-in server part (start command): java -jar stubs-1.0.0.jar <folder> [v1_16_R3|v1_17_R1|v1_18_R2]
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;
import java.util.stream.Collectors;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class ServerMain {
    public static final List<String> VERSIONS = List.of("v1_16_R3", "v1_17_R1", "v1_18_R2");
    private static final String COMMANDS = "stop, join <name>, quit <name>, plugins";

    private ServerMain() {}

    /** Everything but the plugin jars and the console loop: the server, its world "world" and the biome registry. */
    public static Server start(File folder, String version) {
        logging();
        Server server = new Server(folder, version);
        me.libraryaddict.disguise.utilities.DisguiseUtilities.reset();
        server.createWorld("world");
        BiomeRegistry.load(server);
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        String version = args.length > 1 ? args[1] : "v1_18_R2";
        if (args.length < 1 || args.length > 2 || !VERSIONS.contains(version)) {
            System.err.println("Usage: java -jar stubs-1.0.0.jar <folder> [" + String.join("|", VERSIONS) + "]");
            System.exit(2);
        }
        long t0 = System.nanoTime();
        File folder = new File(args[0]);
        Server server = start(folder, version);
        server.getPluginManager().loadPlugins();
        server.getPluginManager().enablePlugins();
        System.out.printf("Done (%.3fs)! Stand-in server %s on %s, %d plugin(s). Commands: %s%n",
                (System.nanoTime() - t0) / 1e9, version, folder, server.getPluginManager().getPlugins().length, COMMANDS);

        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (IOException ignored) {
                // the end of input
            }
            console.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            server.tick();
            for (String line; (line = console.poll()) != null; ) {
                if (!command(server, line.trim())) {
                    server.shutdown();
                    int errors = server.getPluginManager().errors.size();
                    System.out.println("Stopped" + (errors == 0 ? "" : " (" + errors + " error(s) were reported)"));
                    System.exit(0);
                }
            }
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            else next = System.nanoTime();
        }
    }

    static boolean command(Server server, String line) {
        String[] a = line.split("\\s+", 2);
        String arg = a.length > 1 ? a[1].trim() : "";
        try {
            switch (a[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "join" -> {
                    if (arg.isEmpty()) System.out.println("Usage: join <name>");
                    else if (server.getPlayer(arg) != null) System.out.println(arg + " is already online");
                    else System.out.println(arg + " joined " + server.addPlayer(arg).getWorld().getName());
                }
                case "quit" -> {
                    Player p = server.getPlayer(arg);
                    if (p == null) System.out.println("No player named '" + arg + "' is online");
                    else {
                        server.removePlayer(p);
                        System.out.println(p.getName() + " left");
                    }
                }
                case "plugins" -> {
                    Plugin[] all = server.getPluginManager().getPlugins();
                    System.out.println("Plugins (" + all.length + "): " + Arrays.stream(all)
                            .map(p -> p.getDescription().getFullName() + (p.isEnabled() ? "" : " (disabled)")).collect(Collectors.joining(", ")));
                }
                // Only stop, join, quit and plugins are understood here, far fewer than a real
                // server's console commands; anything else prints this list instead of running.
                default -> System.out.println("Unknown command '" + a[0] + "'. Commands: " + COMMANDS);
            }
        } catch (RuntimeException e) {
            server.getPluginManager().reportError("Console command '" + line + "' failed", e);
        }
        return true;
    }

    private static void logging() {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%1$tT %4$s]: [%3$s] %5$s%6$s%n");
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord r) {
                super.publish(r);
                flush();
            }
        });
    }
}
