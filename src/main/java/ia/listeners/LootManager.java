/*
 * Loads the pack-wide drop tables and world populators. load first gives each tree entry its log
 * and leaves stacks and files it under every loaded world it names. It then walks the pack files,
 * placing block and chance populators in the registry's per-world groups and loot entries in this
 * class's maps and list. worlds and group are the shared helpers for that per-world grouping.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

/**
 * The extra drops of the content packs ("loots": blocks, items, fishing, mobs), by block type,
 * item id and mob type.
 */
public class LootManager {
    /**
     * Keyed by Material constant name, such as 'STONE'; each key holds its tables in load order.
     */
    public final Map<String, List<LootTable>> lootTables = new LinkedHashMap<>();
    /**
     * Keyed by the item id exactly as written in the entry; entries for the same id collect in one
     * list, in file order.
     */
    public final Map<String, List<LootGroup>> lootGroups = new LinkedHashMap<>();
    public final List<FishingLoot> fishingLoots = new ArrayList<>();
    /**
     * Keyed by EntityType constant name, such as 'ZOMBIE'.
     */
    public final Map<String, List<MobEntry>> mobEntries = new LinkedHashMap<>();

    /**
     * Reads the loots and the world populators (block, chance and tree populators, by world) of
     * the registry's pack files, once its items are registered.
     */
    void load(CustomRegistry registry) {
        for (BlockEntry entry : BlockEntry.entries.values()) {
            entry.item = registry.getItemStack(entry.log);
            entry.secondaryItem = registry.getItemStack(entry.leaves);
            // An entry naming two loaded worlds is added to the groups of both worlds.
            for (World world : worlds(entry.worlds)) group(registry.blockGroups, world, g -> g.world, BlockGroup::new).entries.add(entry);
        }
        for (ConfigFile file : registry.packFiles) {
            for (String id : file.getList("block_populators")) {
                BlockDropEntry entry = new BlockDropEntry(registry, file, "block_populators." + id + ".");
                for (World world : worlds(entry.worlds)) group(registry.blockDropGroups, world, g -> g.world, BlockDropGroup::new).entries.add(entry);
            }
            for (String id : file.getList("chance_populators")) {
                ChanceEntry entry = new ChanceEntry(registry, file, "chance_populators." + id + ".");
                for (World world : worlds(entry.worlds)) group(registry.chanceGroups, world, g -> g.world, ChanceGroup::new).entries.add(entry);
            }
            for (String id : file.getList("loots.blocks")) {
                // Entries with an unknown type are logged and skipped, so LootTable's valueOf only
                // sees names that passed the check.
                if (!known(file, "loots.blocks." + id, Material.class)) continue;
                LootTable loot = new LootTable(file, "loots.blocks." + id + ".");
                this.lootTables.computeIfAbsent(loot.source.name(), k -> new ArrayList<>()).add(loot);
            }
            for (String id : file.getList("loots.items")) {
                String item = file.getString("loots.items." + id + ".item");
                this.lootGroups.computeIfAbsent(item, k -> new ArrayList<>()).add(new LootGroup(file, "loots.items." + id + ".", registry.getItemStackFrom(item, file.getFileName())));
            }
            for (String id : file.getList("loots.fishing")) {
                this.fishingLoots.add(new FishingLoot(file, "loots.fishing." + id + "."));
            }
            for (String id : file.getList("loots.mobs")) {
                if (!known(file, "loots.mobs." + id, EntityType.class)) continue;
                MobEntry loot = new MobEntry(file, "loots.mobs." + id + ".");
                this.mobEntries.computeIfAbsent(loot.type.name(), k -> new ArrayList<>()).add(loot);
            }
        }
    }

    /**
     * Whether the entry's type names a constant of the enum; an unknown one is logged.
     */
    static boolean known(ConfigFile file, String path, Class<? extends Enum<?>> type) {
        // The type is read from '<path>.type', because the path is passed here without a trailing
        // dot.
        String name = file.getString(path + ".type", "");
        if (EnumUtils.contains(name, type)) return true;
        ConsoleLogger.error("Type '" + name + "' of loot '" + path + "' not found in file '" + file.getFileName() + "'");
        return false;
    }

    /**
     * World names that are not loaded on the server are dropped, so an entry naming only unloaded
     * worlds joins no group.
     */
    static List<World> worlds(List<String> names) {
        List<World> worlds = new ArrayList<>();
        for (String name : names) {
            if (Bukkit.getWorld(name) != null) worlds.add(Bukkit.getWorld(name));
        }
        return worlds;
    }

    /**
     * The group of the world in the list, added when there is none yet.
     */
    static <G> G group(List<G> groups, World world, Function<G, World> worldOf, Function<World, G> create) {
        // Groups are matched by World identity in a linear scan, so each world gets at most one
        // group per list.
        for (G group : groups) {
            if (worldOf.apply(group) == world) return group;
        }
        G group = create.apply(world);
        groups.add(group);
        return group;
    }
}
