// Stand-in for the Bukkit API (World): only the members this project calls. Blocks, biomes and jukebox records are kept sparse in memory.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.EntitiesLoadEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Consumer;
import standin.BlockDataImpl;

public class World {
    private final String name;
    private final File folder;
    private final Map<Long, BlockData> blocks = new ConcurrentHashMap<>();
    private final Map<Long, String> biomes = new ConcurrentHashMap<>();
    private final Map<Long, Chunk> chunks = new ConcurrentHashMap<>();
    private final Set<Long> loaded = ConcurrentHashMap.newKeySet(), generated = ConcurrentHashMap.newKeySet();
    private final List<BlockPopulator> populators = new ArrayList<>();
    public final Map<Long, ItemStack> records = new ConcurrentHashMap<>();
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    private Location spawn;
    private long time;

    public World(String name, File folder) {
        this.name = name;
        this.folder = folder;
        folder.mkdirs();
        spawn = new Location(this, 0.5, 64, 0.5);
    }

    public static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public String getName() { return name; }
    public File getWorldFolder() { return folder; }
    /**
     * Every world spans heights 0 to 256 in this stub, whereas in Bukkit the height range depends
     * on the world.
     */
    public int getMinHeight() { return 0; }
    public int getMaxHeight() { return 256; }
    public List<BlockPopulator> getPopulators() { return populators; }
    public Location getSpawnLocation() { return spawn.clone(); }
    public long getTime() { return time % 24000; }
    private boolean storm;
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean b) { storm = b; }
    public void setTime(long t) { time = t; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    public BlockData getBlockData(int x, int y, int z) {
        BlockData d = blocks.get(key(x, y, z));
        return d == null ? Material.AIR.createBlockData() : d.clone();
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        long k = key(x, y, z);
        if (data.getMaterial() != Material.JUKEBOX) records.remove(k);
        if (data.getMaterial() == Material.AIR) blocks.remove(k);
        else blocks.put(k, BlockDataImpl.copyOf(data));
    }

    public String getBiomeKey(int x, int y, int z) {
        return biomes.getOrDefault(key(x >> 2, y >> 2, z >> 2), "minecraft:plains");
    }

    public void setBiomeKey(int x, int y, int z, String key) { biomes.put(key(x >> 2, y >> 2, z >> 2), key); }

    /** The biome keys of chunk cx, cz, one per 4x4x4 cell, as a chunk packet carries them. */
    public List<String> getBiomeKeys(int cx, int cz) {
        List<String> keys = new ArrayList<>();
        for (int y = 0; y < getMaxHeight(); y += 4) for (int x = 0; x < 16; x += 4) for (int z = 0; z < 16; z += 4) keys.add(getBiomeKey((cx << 4) + x, y, (cz << 4) + z));
        return keys;
    }

    public Chunk getChunkAt(int cx, int cz) {
        return chunks.computeIfAbsent(key(cx, 0, cz), k -> {
            try {
                return (Chunk) Class.forName("org.bukkit.craftbukkit." + Bukkit.getServer().getNmsVersion() + ".CraftChunk")
                        .getConstructor(World.class, int.class, int.class).newInstance(this, cx, cz);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public boolean isChunkLoaded(int cx, int cz) { return loaded.contains(key(cx, 0, cz)); }
    public Chunk[] getLoadedChunks() { return loaded.stream().map(chunks::get).toArray(Chunk[]::new); }

    /** Loads the chunk (newChunk: first generation, which also runs the populators and fires ChunkPopulateEvent); from 1.17 its entities then load. */
    public boolean loadChunk(int cx, int cz, boolean newChunk) {
        Chunk c = getChunkAt(cx, cz);
        if (!loaded.add(key(cx, 0, cz))) return true;
        newChunk &= generated.add(key(cx, 0, cz));
        Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(c, newChunk));
        if (newChunk) {
            Random r = new Random(((long) cx << 32) ^ cz);
            for (BlockPopulator p : populators) p.populate(this, r, c);
            Bukkit.getPluginManager().callEvent(new ChunkPopulateEvent(c));
        }
        if (!Bukkit.getServer().getNmsVersion().equals("v1_16_R3")) Bukkit.getPluginManager().callEvent(new EntitiesLoadEvent(c, Arrays.asList(c.getEntities())));
        // Always true here, even when newChunk is false for a chunk never generated, which is then
        // marked loaded without populators; Bukkit returns false in that case rather than loading
        // it.
        return true;
    }

    public boolean unloadChunk(int cx, int cz) {
        if (!isChunkLoaded(cx, cz)) return false;
        Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(getChunkAt(cx, cz)));
        loaded.remove(key(cx, 0, cz));
        return true;
    }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }
    public List<Player> getPlayers() { return getEntitiesByClass(Player.class); }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> c) {
        return entities.stream().filter(c::isInstance).map(c::cast).collect(Collectors.toList());
    }

    public Collection<Entity> getNearbyEntities(Location l, double dx, double dy, double dz) {
        // Only each entity's position is tested against the box, whereas Bukkit tests the
        // entities' bounding boxes.
        return entities.stream().filter(e -> {
            Location o = e.getLocation();
            return Math.abs(o.getX() - l.getX()) <= dx && Math.abs(o.getY() - l.getY()) <= dy && Math.abs(o.getZ() - l.getZ()) <= dz;
        }).collect(Collectors.toList());
    }

    public <T extends Entity> T addEntity(T e) {
        entities.add(e);
        return e;
    }

    public <T extends Entity> T spawn(Location l, Class<T> c) { return spawn(l, c, null); }
    public <T extends Entity> T spawn(Location l, Class<T> c, Consumer<T> f) { return spawn(l, c, f, CreatureSpawnEvent.SpawnReason.CUSTOM); }

    /** Living entities go through CreatureSpawnEvent with the given reason; a cancelled spawn, or one removed by a handler, is not added. */
    public <T extends Entity> T spawn(Location l, Class<T> c, Consumer<T> f, CreatureSpawnEvent.SpawnReason reason) {
        EntityType t = Arrays.stream(EntityType.values()).filter(x -> x.getEntityClass() == c).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Cannot spawn " + c));
        return c.cast(spawn(l, t, f, reason));
    }

    public Entity spawnEntity(Location l, EntityType t) { return spawn(l, t, null, CreatureSpawnEvent.SpawnReason.CUSTOM); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Entity spawn(Location l, EntityType t, Consumer f, CreatureSpawnEvent.SpawnReason reason) {
        Location at = l.clone();
        at.setWorld(this);
        Entity e;
        try {
            e = t.getEntityClass().getConstructor(EntityType.class, Location.class).newInstance(t, at);
        } catch (ReflectiveOperationException | NullPointerException x) {
            throw new IllegalArgumentException("Cannot spawn " + t, x);
        }
        if (f != null) f.accept(e);
        if (e instanceof LivingEntity) {
            CreatureSpawnEvent ev = new CreatureSpawnEvent((LivingEntity) e, reason);
            Bukkit.getPluginManager().callEvent(ev);
            if (ev.isCancelled() || e.isDead()) return e;
        }
        return addEntity(e);
    }

    public Item dropItem(Location l, ItemStack stack) {
        Location at = l.clone();
        at.setWorld(this);
        Item item = new Item(EntityType.DROPPED_ITEM, at);
        item.setItemStack(stack);
        ItemSpawnEvent ev = new ItemSpawnEvent(item);
        Bukkit.getPluginManager().callEvent(ev);
        return ev.isCancelled() ? item : addEntity(item);
    }

    /**
     * The item lands exactly at the given location; Bukkit's dropItemNaturally adds a small random
     * offset.
     */
    public Item dropItemNaturally(Location l, ItemStack stack) { return dropItem(l, stack); }

    public void spawnParticle(Particle p, Location l, int count) {
        // Every player in this world receives the particles whatever the distance, whereas Bukkit
        // sends them only to players in range.
        for (Player pl : getPlayers()) pl.spawnParticle(p, l, count);
    }

    public void playSound(Location l, String s, SoundCategory c, float volume, float pitch) {
        // Every player in this world hears the sound at any distance, whereas Bukkit plays it only
        // to players within a range set by the volume.
        for (Player pl : getPlayers()) pl.playSound(l, s, c, volume, pitch);
    }
}
