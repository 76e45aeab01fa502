// Stand-in server part (biome registry): the biome keys the server knows, vanilla plus world datapacks.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;

public final class BiomeRegistry {
    private static final Pattern FILE = Pattern.compile("[^/]+/data/([^/]+)/worldgen/biome/(.+)\\.json");
    private static volatile Set<String> keys = vanilla();

    private BiomeRegistry() {}

    private static Set<String> vanilla() {
        Set<String> s = new LinkedHashSet<>();
        for (Biome b : Biome.values()) if (b != Biome.CUSTOM) s.add(b.getKey().getNamespace() + ":" + b.getKey().getKey());
        return s;
    }

    public static boolean isRegistered(String key) { return keys.contains(key); }

    public static void load(Server server) {
        Set<String> s = vanilla();
        for (World w : server.getWorlds()) {
            Path root = w.getWorldFolder().toPath().resolve("datapacks");
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                // Only unpacked datapack folders are read, so a zipped datapack, which the game
                // also loads, adds no keys, and each pack counts whether or not the world enables
                // it.
                files.map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().forEach(p -> {
                    Matcher m = FILE.matcher(p);
                    if (m.matches()) s.add(m.group(1) + ":" + m.group(2));
                });
            } catch (IOException e) {
                server.getLogger().warning("Could not read the datapacks of " + w.getName() + ": " + e);
            }
        }
        keys = Collections.unmodifiableSet(s);
    }
}
