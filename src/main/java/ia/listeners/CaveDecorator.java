/*
 * Cave decorators are loaded from every pack file. load checks each entry's block, surface and
 * bases, then adds one decorator per listed world to that world's manager. Managers are kept in
 * first-seen world order and registered only after all files are read. A decorator answers height
 * and base checks and converts a block through its entry.
 */
package ia.listeners;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A custom block placed in the caves of new chunks. Pack files list them in "cave_decorators":
 * &lt;id&gt;: {block: ns:id, worlds: [world], spawn_attempts: 4, min_height: 0, max_height: 60,
 * chance: -1, surface: SURFACE|CEILING, bases: [STONE], ignore_restricted_base: false}. Without
 * bases any block below will do.
 */
public class CaveDecorator {
    /**
     * Set by the constructor; bases and ignoreRestrictedBase are filled in afterwards by load, for
     * each world separately.
     */
    final ContentEntry entry;
    final int spawnAttempts;
    final int maxHeight;
    final int minHeight;
    final double chance;
    final DecoratorSurface surface;
    final Set<Material> bases = EnumSet.noneOf(Material.class);
    boolean ignoreRestrictedBase;

    public CaveDecorator(ContentEntry entry, int spawnAttempts, int maxHeight, int minHeight, double chance, DecoratorSurface surface) {
        this.entry = entry;
        this.spawnAttempts = spawnAttempts;
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
        this.chance = chance;
        this.surface = surface;
    }

    boolean canPlace(Block block) {
        // Both bounds are inclusive: with min 0 and max 60, y = 60 passes and y = 61 does not.
        return block.getY() >= this.minHeight && block.getY() <= this.maxHeight;
    }

    boolean isValidBase(Material type) {
        // An empty set accepts any material below.
        return this.bases.isEmpty() || this.bases.contains(type);
    }

    void place(Block block) {
        this.entry.convertBlock(block);
    }

    /**
     * Adds every pack file's cave decorators to the managers of their worlds, then registers them.
     */
    static void load(CustomRegistry registry) {
        Map<World, CaveDecoratorManager> managers = new LinkedHashMap<>();
        for (ConfigFile file : registry.packFiles) {
            for (String id : file.getList("cave_decorators")) {
                // The name joins namespace and id, for example namespace "caves" and id "ruby"
                // give "caves:ruby".
                String path = "cave_decorators." + id + ".", name = file.getNamespace() + ":" + id;
                ContentEntry entry = registry.getContentEntry(file.getString(path + "block"));
                // An unknown block id skips this decorator with a logged error; the other
                // decorators in the file still load.
                if (entry == null) {
                    ConsoleLogger.error("Cave decorator '" + name + "' names no custom block, file: " + file.getFileName());
                    continue;
                }
                DecoratorSurface surface;
                Set<Material> bases = EnumSet.noneOf(Material.class);
                try {
                    // Upper-cased, so "ceiling" matches CEILING; valueOf throws
                    // IllegalArgumentException on an unknown surface or material name.
                    surface = DecoratorSurface.valueOf(file.getString(path + "surface", "SURFACE").toUpperCase());
                    file.getList(path + "bases").forEach(base -> bases.add(Material.valueOf(base.toUpperCase())));
                } catch (IllegalArgumentException e) {
                    // A single bad base discards the whole decorator, including any bases already
                    // added.
                    ConsoleLogger.error("Cave decorator '" + name + "' has an unknown surface or base, file: " + file.getFileName());
                    continue;
                }
                for (String world : file.getList(path + "worlds")) {
                    // Worlds the server does not know are skipped silently.
                    if (Bukkit.getWorld(world) == null) continue;
                    // computeIfAbsent creates one manager per world on first use; addDecorator can
                    // return null, and that world then gets no settings.
                    CaveDecorator decorator = managers.computeIfAbsent(Bukkit.getWorld(world), CaveDecoratorManager::new).addDecorator(name, entry,
                            file.get(path + "spawn_attempts", 4), file.get(path + "max_height", 60), file.get(path + "min_height", 0), file.get(path + "chance", -1.0), surface);
                    if (decorator == null) continue;
                    decorator.ignoreRestrictedBase = file.getBoolean(path + "ignore_restricted_base");
                    // The parsed bases are copied into each world's decorator, so the decorators
                    // do not share one set.
                    decorator.bases.addAll(bases);
                }
            }
        }
        // Registration waits until every file is read, so each manager already holds all its
        // decorators.
        managers.values().forEach(CaveDecoratorManager::register);
    }
}
