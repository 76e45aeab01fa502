/*
 * Caches per-chunk block data as ChunkKey objects, built as ChunkBlockData from .nbt files, in a
 * ConcurrentHashMap keyed by an int chunk key. Each file sits in the world container under the
 * world name and the cache's folder as r.X.Z.nbt, where X and Z are chunk coordinates shifted
 * right by 5, so one file path serves a 32 by 32 block of chunks. The constructor moves legacy
 * folders from the plugin's storage into world folders and starts a timer that saves and evicts
 * unloadable entries with no player in their chunk. Subclasses supply getRegion for chunk
 * coordinates, and saveWorld and saveAll write cached entries at once or on an async task.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class RegionCache<T>
{
    final Plugin plugin;
    private final String folderName;
    /**
     * loadRegion stores each entry under its own getKey(); a concurrent map lets async saves
     * iterate it while the timer and lookups add or remove entries.
     */
    public final ConcurrentHashMap<Integer, ChunkKey> regions;
    /**
     * Both flags come from the debug.blocks section of the plugin config and only control console
     * logging.
     */
    final boolean logSaves;
    final boolean logSaveOnUnload;
    /**
     * Volatile so a thread calling isSaving sees the flag set by saveAllRegions running on an
     * async task.
     */
    volatile boolean saving;
    
    /**
     * Migration runs for both legacy folder pairs on every construction, whatever folderName this
     * cache uses; later runs find only what is left in the old folders.
     */
    public RegionCache(final Plugin plugin, final String folderName) {
        this.regions = new ConcurrentHashMap<>();
        this.plugin = plugin;
        this.folderName = folderName;
        this.logSaves = Main.config.getBoolean("debug.blocks.log-save");
        this.logSaveOnUnload = Main.config.getBoolean("debug.blocks.log-save-on-unload");
        this.moveRegionFiles("regions_data", "region_custom_blocks");
        this.moveRegionFiles("regions_data_liquids", "region_custom_liquids");
        Scheduler.runTimer(runnable -> {
            // ConcurrentHashMap iterators tolerate concurrent changes and support remove, so
            // entries can be evicted during the walk.
            final Iterator<Map.Entry<Integer, ChunkKey>> iterator = this.regions.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<Integer, ChunkKey> entry = iterator.next();
                try {
                    if (!entry.getValue().isUnloadable() || this.hasPlayersIn(entry.getValue())) {
                        continue;
                    }
                    // The save comes before the removal, so an IOException keeps the entry cached
                    // and it is tried again on the next pass.
                    entry.getValue().save();
                    iterator.remove();
                    if (this.logSaveOnUnload) {
                        ConsoleLogger.info("Unloaded and saved region");
                    }
                }
                catch (IOException e) {
                    ConsoleLogger.warn("Error saving region file: " + entry.getValue().getFilePath());
                    e.printStackTrace();
                }
            }
        }, 20L, 1200L);
    }
    
    /**
     * Each world subfolder of storage/oldFolder in the data folder, except corrupted_data, is
     * copied into that world's folder under newFolder, copied again into a sibling folder with an
     * _OLD suffix as a backup, and then deleted.
     */
    private void moveRegionFiles(final String oldFolder, final String newFolder) {
        final File regionsFolder = new File(this.plugin.getDataFolder().getAbsolutePath(), "/storage/" + oldFolder + "/");
        if (regionsFolder == null || !regionsFolder.exists()) {
            return;
        }
        for (final File file : regionsFolder.listFiles()) {
            if (file.isDirectory() && !file.getName().equals("corrupted_data")) {
                final File landServerWorldPath = new File(this.plugin.getServer().getWorldContainer().getAbsolutePath(), file.getName() + "/" + newFolder);
                try {
                    FileUtils.copyDirectory(file, landServerWorldPath);
                    FileUtils.copyDirectory(file, new File(regionsFolder + "_OLD", file.getName()));
                    FileUtils.deleteDirectory(file);
                    ConsoleLogger.info(ChatColor.GREEN + "Moved region files to world folder. " + file + " -> " + landServerWorldPath);
                }
                catch (FileAlreadyExistsException e) {
                    ConsoleLogger.warn("Folder " + ChatColor.AQUA + file.toPath() + ChatColor.RED + " already exists. If you want to move old region files you have to do it manually.");
                }
                catch (IOException e2) {
                    ConsoleLogger.warn("Failed to move region files to world folder. " + file + " -> " + landServerWorldPath);
                    e2.printStackTrace();
                }
            }
        }
    }
    
    /**
     * chunkX and chunkZ are chunk coordinates, as the Chunk overload passes them.
     */
    public abstract Object getRegion(final World world, final int chunkX, final int chunkZ);
    
    public Object getRegion(final Chunk chunk) {
        return this.getRegion(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }
    
    /**
     * Goes through the location's chunk, so block coordinates never reach the abstract overload.
     */
    public Object getRegion(final Location location) {
        return this.getRegion(location.getChunk());
    }
    
    public boolean isSaving() {
        return this.saving;
    }
    
    public boolean hasRegion(final Chunk chunk) {
        final int chunkKey = ChunkKey.keyOf(chunk);
        return this.containsRegion(chunkKey);
    }
    
    public boolean containsRegion(final int chunkKey) {
        return this.regions.containsKey(chunkKey);
    }
    
    /**
     * Builds ChunkBlockData from the file for these chunk coordinates and caches it under its own
     * key. If that throws, the file is copied to the same name under folderName plus _corrupted,
     * deleted, and null is returned, so callers such as ChunkRegionCache.getRegion can receive
     * null.
     */
    public ChunkKey loadRegion(final World world, final int chunkX, final int chunkZ) {
        File chunkFile = null;
        try {
            chunkFile = new File(this.getRegionPath(world, chunkX, chunkZ));
            final ChunkKey chunkKey = new ChunkBlockData(chunkFile, world);
            this.regions.put(chunkKey.getKey(), chunkKey);
            return chunkKey;
        }
        catch (Exception e) {
            System.gc();
            ConsoleLogger.warn("Corrupted region data! Copying it into '_corrupted' folder. " + e.getMessage());
            try {
                FileUtils.copyFile(chunkFile, new File(this.getRegionPath(world, chunkX, chunkZ, this.folderName + "_corrupted")));
                FileUtils.forceDelete(chunkFile);
            }
            catch (Exception ex) {
                ConsoleLogger.warn("Error moving corrupted region to 'corrupted_data' folder");
                ex.printStackTrace();
            }
            // If the copy or delete failed, the file is still in place and the next load of that
            // region will meet it again.
            if (chunkFile.exists()) {
                ConsoleLogger.warn("Please stop the server and delete the old file: " + chunkFile.getAbsolutePath());
            }
            return null;
        }
    }
    
    /**
     * Matches entries to the world by name; a save that throws IOException is printed and left out
     * of the count.
     */
    public void saveWorldRegions(final World world) {
        int savedRegions = 0;
        for (final ChunkKey region : this.regions.values()) {
            if (!region.getWorld().getName().equals(world.getName())) {
                continue;
            }
            try {
                region.save();
                ++savedRegions;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.logSaves) {
            ConsoleLogger.info(ChatColor.YELLOW + world.getName() + ": saved " + savedRegions + " regions");
        }
    }
    
    /**
     * With async, the save runs through Scheduler.runAsync and this returns at once, so callers
     * cannot rely on the data being on disk afterwards.
     */
    public void saveWorld(final World world, final boolean async) {
        if (async) {
            Scheduler.runAsync(() -> this.saveWorldRegions(world));
        }
        else {
            this.saveWorldRegions(world);
        }
    }
    
    /**
     * Always true; the eviction timer consults the entry's own isUnloadable instead.
     */
    public boolean canUnload(final ChunkKey chunkKey) {
        return true;
    }
    
    /**
     * saving stays true for the whole loop and drops to false once every entry has been tried,
     * including ones whose save failed.
     */
    public void saveAllRegions() {
        this.saving = true;
        int savedRegions = 0;
        for (final ChunkKey region : this.regions.values()) {
            try {
                region.save();
                if (this.logSaves) {
                    ConsoleLogger.info("Saved file: " + region.getFilePath());
                }
                ++savedRegions;
            }
            catch (IOException e) {
                e.printStackTrace();
                saving = true;
            }
        }
        if (this.logSaves) {
            ConsoleLogger.info(ChatColor.YELLOW + this.folderName + " - All worlds: saved " + savedRegions + " regions");
        }
        saving = false;
    }
    
    public void saveAll(final boolean async) {
        if (async) {
            Scheduler.runAsync(this::saveAllRegions);
        }
        else {
            this.saveAllRegions();
        }
    }
    
    public String getRegionPath(final Chunk chunk) {
        return this.getRegionPath(chunk, this.folderName);
    }
    
    public String getRegionPath(final Chunk chunk, final String folder) {
        // The shift by 5 is floor division by 32 and rounds negatives down: chunk 40 gives region
        // 1, chunk -5 gives -1 and chunk -33 gives -2, so chunk (40, -5) maps to r.1.-1.nbt.
        final int regionX = chunk.getX() >> 5;
        final int regionZ = chunk.getZ() >> 5;
        return Bukkit.getServer().getWorldContainer().getAbsolutePath() + "/" + chunk.getWorld().getName() + "/" + folder + "/r." + regionX + "." + regionZ + ".nbt";
    }
    
    public String getRegionPath(final World world, final int x, final int z, final String folder) {
        // Same layout as the Chunk overload, with x and z taken as chunk coordinates.
        return Bukkit.getServer().getWorldContainer().getAbsolutePath() + "/" + world.getName() + "/" + folder + "/r." + (x >> 5) + "." + (z >> 5) + ".nbt";
    }
    
    public String getRegionPath(final World world, final int chunkX, final int chunkZ) {
        return this.getRegionPath(world, chunkX, chunkZ, this.folderName);
    }
    
    /**
     * True when the player's current chunk has the given key; hasPlayersIn runs the same test for
     * every player of an entry's world.
     */
    @Deprecated
    public boolean isPlayerInRegion(final Player player, final int chunkKey) {
        final Chunk playerChunk = player.getLocation().getChunk();
        return ChunkKey.keyOf(playerChunk) == chunkKey;
    }
    
    /**
     * A player counts when keyOf of the chunk they stand in equals the entry's key, and only
     * players of the entry's world are checked.
     */
    public boolean hasPlayersIn(final ChunkKey chunkKey) {
        final List<Player> players = chunkKey.getWorld().getPlayers();
        for (final Player player : players) {
            if (ChunkKey.keyOf(player.getLocation().getChunk()) == chunkKey.getKey()) {
                return true;
            }
        }
        return false;
    }
}
