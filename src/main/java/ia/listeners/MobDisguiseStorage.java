/*
 * Persists the disguises of custom mobs to UTF-8 files, named by entity UUID with a .json suffix,
 * in the storage/mobs folder of the plugin's data folder, and reapplies them when worlds or chunks
 * load. Chunk unload, world unload and this plugin's own disable hand each disguised entity to
 * saveDisguises, which writes only mobs present in disguisedMobs. restoreMob reads and deletes a
 * mob's file, checks its custom data against the entity's current chunk and restarts the
 * disguises. The reflected savedDisguiseList set inside DisguiseUtilities is kept in step with the
 * files, and the static maps hold a TrackedDisguise per restored mob. The constructor must run
 * before getInstance returns anything but null.
 */
package ia.listeners;

import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.FlagWatcher;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;
import me.libraryaddict.disguise.disguisetypes.TargetedDisguise;
import me.libraryaddict.disguise.utilities.DisguiseUtilities;
import me.libraryaddict.disguise.utilities.parser.DisguiseParser;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.Plugin;

public class MobDisguiseStorage implements CustomListener
{
    /**
     * Set by each constructor call, so getInstance returns the most recently created storage.
     */
    private static MobDisguiseStorage instance;
    /**
     * The disguise data key holding the mob item's namespaced id.
     */
    static final String MOB_KEY = "ItemsAdderMob";
    final Plugin plugin;
    /**
     * init and loadDisguises treat a missing folder as no saved mobs, while saveDisguises and
     * removeDisguises create it on demand.
     */
    final File mobsFolder;
    /**
     * The private static savedDisguiseList of DisguiseUtilities, opened with forced access;
     * getSavedDisguiseList reads it with a null target because the field is static.
     */
    final Field savedDisguiseListField;
    /**
     * One TrackedDisguise per restored custom mob, keyed by entity UUID; saveDisguises writes
     * nothing for a UUID absent here, and onEntityDeath needs an entry to fire
     * CustomEntityDeathEvent.
     */
    public static final ConcurrentHashMap<UUID, TrackedDisguise> disguisedMobs;
    /**
     * Subset of disguisedMobs whose MobBehaviour has ticking set; these trackers are refreshed by
     * the constructor's timer and after teleports, and stopped on death, removal or plugin
     * disable.
     */
    public static final ConcurrentHashMap<UUID, TrackedDisguise> tickingMobs;
    public MobSpawnManager spawnManager;
    /**
     * When true, loadDisguises returns no disguises for a file in the Gson format instead of
     * parsing it.
     */
    private static boolean isJava16OrNewer;
    
    static {
        disguisedMobs = new ConcurrentHashMap<>();
        tickingMobs = new ConcurrentHashMap<>();
        // Legacy Gson-based mob files are skipped on Java 16 or newer
        final Matcher matcher = Pattern.compile("(?:1\\.)?(\\d+)").matcher(System.getProperty("java.version"));
        if (!matcher.find()) {
            MobDisguiseStorage.isJava16OrNewer = true;
        }
        else {
            // A version with no digits at all counts as 16 or newer, and a number too large for an
            // int keeps this default of 16, so it counts as newer too.
            int majorVersion = 16;
            try {
                majorVersion = Integer.parseInt(matcher.group(1));
            }
            catch (NumberFormatException e) {}
            MobDisguiseStorage.isJava16OrNewer = (majorVersion >= 16);
        }
    }
    
    /**
     * Registers the singleton, locates the mobs folder and opens the reflected set before calling
     * init, which must come after the field assignment because it reads savedDisguiseListField
     * through getSavedDisguiseList.
     */
    public MobDisguiseStorage(final Plugin plugin) {
        MobDisguiseStorage.instance = this;
        this.plugin = plugin;
        this.mobsFolder = new File(plugin.getDataFolder() + File.separator + "storage" + File.separator + "mobs");
        this.savedDisguiseListField = FieldUtils.getField(DisguiseUtilities.class, "savedDisguiseList", true);
        this.spawnManager = new MobSpawnManager(plugin);
        this.init();
        // Repeating timer that refreshes every tracker in tickingMobs, the same work
        // onPlayerTeleport does.
        Scheduler.runTimer(runnable -> {
            for (final TrackedDisguise tracked : MobDisguiseStorage.tickingMobs.values()) {
                tracked.refresh();
            }
        }, 20L, 200L);
    }
    
    public static MobDisguiseStorage getInstance() {
        return MobDisguiseStorage.instance;
    }
    
    /**
     * The constructor does not register listeners; without this call none of the event handlers
     * below run.
     */
    public void registerListeners() {
        EventRegistry.register(this, this.plugin);
    }
    
    /**
     * Seeds savedDisguiseList with the UUID taken from each .json file name anywhere under the
     * mobs folder, so the set matches the files on disk before any mob is restored; a file name
     * that is not a UUID makes UUID.fromString throw out of the constructor.
     */
    private void init() {
        if (!this.mobsFolder.exists()) {
            return;
        }
        for (final File file : FileUtils.listFiles(this.mobsFolder, new String[] { "json" }, true)) {
            this.getSavedDisguiseList().add(UUID.fromString(file.getName().replace(".json", "")));
        }
    }
    
    /**
     * Files are written flat in the mobs folder, although init also searches its subfolders.
     */
    private File getMobFile(final Entity entity) {
        return new File(this.mobsFolder, entity.getUniqueId().toString() + ".json");
    }
    
    /**
     * Raw set of entity UUIDs read through reflection; returns null if access is refused.
     */
    public HashSet getSavedDisguiseList() {
        try {
            return (HashSet) this.savedDisguiseListField.get(null);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public void saveAllMobs() {
        ConsoleLogger.info("Saving custom entities...");
        // total counts only the sets saveDisguises actually wrote, so entities missing from
        // disguisedMobs or with no disguises are left out of the logged number.
        int total = 0;
        for (final Set set : (Collection<Set>) (Collection) DisguiseUtilities.getDisguises().values()) {
            for (final TargetedDisguise disguise : (Set<TargetedDisguise>) set) {
                if (disguise.getEntity() == null) {
                    continue;
                }
                // Saves the entity's whole disguise set once, then breaks, so each saved entity
                // counts once.
                if (this.saveDisguises(disguise.getEntity(), disguise.getEntity().getUniqueId(), (Disguise[]) set.toArray(new Disguise[0]))) {
                    ++total;
                }
                break;
            }
        }
        ConsoleLogger.info("Saved " + total + " custom entities successfully!");
    }
    
    /**
     * Returns true only when the file was written. Returns false for a UUID missing from
     * disguisedMobs, for a null or empty array (deleting the existing file if the UUID is in
     * savedDisguiseList) and for any exception or stack overflow while cloning or writing.
     */
    public boolean saveDisguises(final Entity entity, final UUID uuid, final Disguise[] disguises) {
        if (!this.mobsFolder.exists()) {
            this.mobsFolder.mkdirs();
        }
        if (!MobDisguiseStorage.disguisedMobs.containsKey(uuid)) {
            return false;
        }
        try {
            final File mobFile = this.getMobFile(entity);
            if (disguises == null || disguises.length == 0) {
                if (this.getSavedDisguiseList().contains(uuid)) {
                    mobFile.delete();
                }
                return false;
            }
            if (!mobFile.getParentFile().exists()) {
                mobFile.getParentFile().mkdirs();
            }
            // Clones are tagged and detached for writing, so setEntity(null) below affects only
            // the copies and not the live disguises.
            final Disguise[] toUseDisguises = new Disguise[disguises.length];
            for (int i = 0; i < disguises.length; ++i) {
                final Disguise disguiseClone = disguises[i].clone();
                // Records the chunk the entity is in now, for example world_3_-2 for chunk (3, -2)
                // of a world named world; tryRestoreMob later requires the entity to be found in
                // that same chunk.
                disguiseClone.addCustomData("UnloadLocation", this.getUnloadLocation(entity));
                // The original's custom data, such as MOB_KEY, is added after UnloadLocation so it
                // reaches the file; a restored mob without MOB_KEY is discarded and removed from
                // the world.
                for (final Map.Entry customData : (Set<Map.Entry>) (Set) disguises[i].getCustomData().entrySet()) {
                    disguiseClone.addCustomData((String) customData.getKey(), customData.getValue());
                }
                final FlagWatcher watcher = disguiseClone.getWatcher();
                // Potion helmets on the copy go through ItemUtils.prepareForSave, and
                // loadDisguises gives potion helmets it reads back a white colour through
                // ItemUtils.withColor.
                if (watcher.getHelmet().getType() == Material.POTION) {
                    watcher.setHelmet(ItemUtils.prepareForSave(watcher.getHelmet()));
                }
                disguiseClone.setEntity(null);
                toUseDisguises[i] = disguiseClone;
            }
            // Disguises are separated by a newline with none at the end, so two disguises give A,
            // newline, B; loadDisguises splits on the same separator.
            try (final PrintWriter writer = new PrintWriter(mobFile, "UTF-8")) {
                for (int i = 0; i < toUseDisguises.length; ++i) {
                    writer.write(DisguiseParser.parseToString(toUseDisguises[i], true, true));
                    if (i + 1 < toUseDisguises.length) {
                        writer.write("\n");
                    }
                }
            }
            // Recording the UUID keeps savedDisguiseList in step with the file just written.
            this.getSavedDisguiseList().add(uuid);
            return true;
        }
        catch (Exception | StackOverflowError e2) {
            e2.printStackTrace();
            return false;
        }
    }
    
    /**
     * Builds world name, chunk X and chunk Z joined by underscores; isInUnloadLocation compares
     * this exact string with the saved one, so any change to the format breaks restoring of files
     * already written.
     */
    private String getUnloadLocation(final Entity entity) {
        final Chunk chunk = entity.getLocation().getChunk();
        return chunk.getWorld().getName() + "_" + chunk.getX() + "_" + chunk.getZ();
    }
    
    private boolean isInUnloadLocation(final Entity entity, final String unloadLocation) {
        return this.getUnloadLocation(entity).equals(unloadLocation);
    }
    
    /**
     * Returns an empty array when the folder, the savedDisguiseList entry or the file is missing,
     * when the file is empty, when it is in the Gson format on Java 16 or newer, or when reading
     * or parsing throws anything at all.
     */
    public Disguise[] loadDisguises(final Entity entity, final boolean removeAfter) {
        if (!this.mobsFolder.exists()) {
            return new Disguise[0];
        }
        if (!DisguiseUtilities.isSavedDisguise(entity.getUniqueId())) {
            return new Disguise[0];
        }
        final File mobFile = this.getMobFile(entity);
        if (!mobFile.exists()) {
            this.getSavedDisguiseList().remove(entity.getUniqueId());
            return new Disguise[0];
        }
        try {
            String json;
            try (final FileInputStream fis = new FileInputStream(mobFile)) {
                try (final InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
                    try (final BufferedReader reader = new BufferedReader(isr)) {
                        // Lines are rejoined with newlines, so the line format reads back exactly
                        // as saveDisguises wrote it.
                        json = reader.lines().collect(Collectors.joining("\n"));
                    }
                }
            }
            // With removeAfter, the file, the set entry and both map entries are removed before
            // the text is parsed, so a file that fails to parse is gone afterwards as well.
            if (removeAfter) {
                this.removeDisguises(entity);
            }
            if (json.isEmpty()) {
                return new Disguise[0];
            }
            Disguise[] disguises;
            // A letter first marks the DisguiseParser line format that saveDisguises writes; any
            // other first character, such as the bracket that opens a JSON array, is taken as the
            // Gson format.
            if (Character.isAlphabetic(json.charAt(0))) {
                final String[] split = json.split("\n");
                disguises = new Disguise[split.length];
                for (int i = 0; i < split.length; ++i) {
                    disguises[i] = DisguiseParser.parseDisguise(split[i]);
                    final FlagWatcher watcher = disguises[i].getWatcher();
                    if (watcher.getHelmet().getType() == Material.POTION) {
                        watcher.setHelmet(ItemUtils.withColor(watcher.getHelmet(), Color.WHITE));
                    }
                }
            }
            else {
                if (MobDisguiseStorage.isJava16OrNewer) {
                    return new Disguise[0];
                }
                disguises = (Disguise[]) DisguiseUtilities.getGson().fromJson(json, Disguise[].class);
            }
            return (disguises != null) ? disguises : new Disguise[0];
        }
        catch (Throwable e) {
            ConsoleLogger.warn("Corrupted mob file for entity " + entity.getUniqueId());
            e.printStackTrace();
            return new Disguise[0];
        }
    }
    
    /**
     * Stops a ticking tracker and clears the mob's savedDisguiseList entry, its file and its
     * entries in both static maps; the disguises on the entity itself are not touched here.
     */
    public void removeDisguises(final Entity entity) {
        final TrackedDisguise tracked = MobDisguiseStorage.tickingMobs.get(entity.getUniqueId());
        if (tracked != null) {
            tracked.stop();
        }
        this.getSavedDisguiseList().remove(entity.getUniqueId());
        if (!this.mobsFolder.exists()) {
            this.mobsFolder.mkdirs();
        }
        final File mobFile = this.getMobFile(entity);
        if (mobFile.exists()) {
            mobFile.delete();
        }
        MobDisguiseStorage.disguisedMobs.remove(entity.getUniqueId());
        MobDisguiseStorage.tickingMobs.remove(entity.getUniqueId());
    }
    
    private boolean restoreMob(final Entity entity) {
        return this.tryRestoreMob(entity, true);
    }
    
    /**
     * Returns true only when the saved disguises pass the MOB_KEY and UnloadLocation checks, are
     * restarted on the entity, and the mob item's mob property yields a MobBehaviour to track. If
     * the custom item or that property is missing, the disguises are already running but the mob
     * stays out of disguisedMobs, so later saves skip it.
     */
    private boolean tryRestoreMob(final Entity entity, final boolean removeAfter) {
        final Disguise[] disguise = this.loadDisguises(entity, removeAfter);
        if (disguise.length <= 0) {
            return false;
        }
        // A mob without MOB_KEY and UnloadLocation data, or one found outside the chunk it
        // was saved in, loses its disguises and is removed from the world.
        if (!disguise[0].hasCustomData(MOB_KEY) || !disguise[0].hasCustomData("UnloadLocation") || !this.isInUnloadLocation(entity, (String) disguise[0].getCustomData("UnloadLocation"))) {
            this.removeDisguises(entity);
            entity.remove();
            return false;
        }
        DisguiseUtilities.resetPluginTimer();
        // Each saved disguise is rebound to the live entity before it starts, because
        // saveDisguises stored it with no entity.
        for (final Disguise value : disguise) {
            value.setEntity(entity);
            value.startDisguise();
        }
        final CustomItem customItem = CustomRegistry.getInstance().getCustomItem((String) disguise[0].getCustomData(MOB_KEY));
        if (customItem == null) {
            return false;
        }
        if (!customItem.properties.has("mob")) {
            return false;
        }
        final MobBehaviour mobConfig = (MobBehaviour) customItem.properties.get("mob");
        // Only the first disguise is tracked, and it must be a MobDisguise for this cast to
        // succeed.
        final TrackedDisguise tracked = TrackedDisguise.create(mobConfig, (MobDisguise)disguise[0]);
        MobDisguiseStorage.disguisedMobs.put(entity.getUniqueId(), tracked);
        if (mobConfig.ticking) {
            MobDisguiseStorage.tickingMobs.put(entity.getUniqueId(), tracked);
        }
        return true;
    }
    
    /**
     * Reloads the spawn manager's mob rules first, then tries every entity of every loaded world;
     * unlike onWorldLoad and restoreChunkMobs, it does not skip players, armor stands or dropped
     * items.
     */
    public void restoreAllMobs() {
        this.spawnManager.loadMobRules();
        int total = 0;
        for (final World world : Bukkit.getWorlds()) {
            for (final Entity entity : world.getEntities()) {
                if (!this.restoreMob(entity)) {
                    continue;
                }
                ++total;
            }
        }
    }
    
    @EventHandler
    void onPluginDisable(final PluginDisableEvent e) {
        if (!e.getPlugin().getName().equals(this.plugin.getName())) {
            return;
        }
        for (final TrackedDisguise tracked : MobDisguiseStorage.tickingMobs.values()) {
            tracked.stop();
        }
        this.saveAllMobs();
    }
    
    @EventHandler
    public void onChunkUnload(final ChunkUnloadEvent e) {
        for (final Entity entity : e.getChunk().getEntities()) {
            final Disguise[] disguises = DisguiseAPI.getDisguises(entity);
            if (disguises.length <= 0) {
                continue;
            }
            this.saveDisguises(entity, entity.getUniqueId(), disguises);
        }
    }
    
    @EventHandler
    public void onWorldUnload(final WorldUnloadEvent e) {
        for (final Entity entity : e.getWorld().getEntities()) {
            if (entity.getType() == EntityType.PLAYER) {
                continue;
            }
            final Disguise[] disguises = DisguiseAPI.getDisguises(entity);
            if (disguises.length <= 0) {
                continue;
            }
            this.saveDisguises(entity, entity.getUniqueId(), disguises);
        }
    }
    
    @EventHandler
    public void onChunkLoad(final ChunkLoadEvent e) {
        if (e.isNewChunk()) {
            return;
        }
        // The delayed path waits 100 ticks (5 s) and then restores only if BlockUtils.isChunkLoaded
        // still holds for the chunk.
        if (ia.nms.version.ServerFeatures.delayChunkEntityScan) {
            Scheduler.runLater(() -> this.restoreChunkMobs(e, true), 100L);
        }
        else {
            // Without the delay, entities are scanned at once and no chunk-loaded check is made.
            this.restoreChunkMobs(e, false);
        }
    }
    
    @EventHandler
    public void onWorldLoad(final WorldLoadEvent e) {
        for (final Entity entity : e.getWorld().getEntities()) {
            // Players, armor stands, types that ArmorStandLocker.isAllowed accepts and dropped
            // items are never restored; restoreChunkMobs applies the same filter.
            if (entity.getType() == EntityType.PLAYER || entity.getType() == EntityType.ARMOR_STAND || ia.nms.entity.ArmorStandLocker.isAllowed(entity.getType()) || entity.getType() == EntityType.DROPPED_ITEM) {
                continue;
            }
            this.restoreMob(entity);
        }
    }
    
    /**
     * checkRules only adds the BlockUtils.isChunkLoaded check, which the delayed call needs
     * because the chunk may have unloaded during the wait.
     */
    private void restoreChunkMobs(final ChunkLoadEvent e, final boolean checkRules) {
        if (checkRules && !BlockUtils.isChunkLoaded(e.getChunk())) {
            return;
        }
        for (final Entity entity : e.getChunk().getEntities()) {
            if (entity.getType() == EntityType.PLAYER || entity.getType() == EntityType.ARMOR_STAND || ia.nms.entity.ArmorStandLocker.isAllowed(entity.getType()) || entity.getType() == EntityType.DROPPED_ITEM) {
                continue;
            }
            this.restoreMob(entity);
        }
    }
    
    @EventHandler
    public void onEntityDeath(final EntityDeathEvent e) {
        if (e.getEntity().getType() == EntityType.PLAYER) {
            return;
        }
        final Entity entity = e.getEntity();
        if (!hasDisguises(entity)) {
            return;
        }
        final TrackedDisguise tracked = MobDisguiseStorage.disguisedMobs.get(entity.getUniqueId());
        if (tracked == null) {
            return;
        }
        tracked.stop();
        Bukkit.getPluginManager().callEvent(new CustomEntityDeathEvent(entity, tracked));
        DisguiseUtilities.resetPluginTimer();
        this.removeDisguises(entity);
    }
    
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerTeleport(final PlayerTeleportEvent event) {
        for (final TrackedDisguise tracked : MobDisguiseStorage.tickingMobs.values()) {
            tracked.refresh();
        }
    }
    
    public static boolean hasDisguises(final Entity entity) {
        return DisguiseAPI.getDisguises(entity).length > 0;
    }
}
