/*
 * Keeps blocks recorded in the per-chunk custom block data in their stored state when vanilla
 * events touch them, and puts vanilla blocks of the same materials back to their defaults. Events
 * handled include physics, placement, explosions, pistons, redstone, chunk loads and creative
 * hotbar picks. register builds the sub-listeners that DebugConfig enables and opens an NBT cache
 * of chunk keys. onChunkLoad reads and writes that cache, and onPluginDisable saves it. Many
 * handlers end in restoreBlockChecked, directly or through restoreArea and restoreAdjacent, which
 * reapplies a custom block's placement or resets and updates a vanilla one. The static instance is
 * set by the constructor, so getInstance returns null until create has run.
 */
package ia.listeners;

import com.comphenix.protocol.wrappers.WrappedBlockData;

import dev.lone.LoneLibs.nbt.nbtapi.NBTFile;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.CustomFurniture;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import ia.nms.block.NmsBlocks;
import ia.nms.chunk.ChunkUpdater;
import ia.nms.config.ServerConfig;
import ia.nms.material.MaterialChecks;
import ia.nms.player.PlayerTargetBlock;
import ia.nms.scan.ChunkScanner;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockIgniteEvent.IgniteCause;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class GlitchedBlockFixer implements CustomListener {
   /**
    * Last fixer constructed; set in the constructor before register runs and returned by
    * getInstance.
    */
   private static GlitchedBlockFixer instance;
   /**
    * Read from config only when register's fix flags let it proceed; it stays false otherwise, and
    * onChunkLoad then never resets blocks.
    */
   private boolean fixGlitchedBlocks;
   private boolean onlyNewChunks;
   /**
    * NBT store whose keys are chunkKey strings of chunks already reset by onChunkLoad. It is null
    * if opening failed, in which case onChunkLoad treats every chunk as unprocessed.
    */
   private NBTFile cacheFile;
   /**
    * The six axis-aligned neighbours visited by restoreAdjacent, hasCustomNeighbour and
    * hasCustomSupport.
    */
   private static final BlockFace[] FACES;
   private ChorusPlantListener chorusPlantListener;
   private PhysicsListener physicsListener;
   private NoteBlockListener noteBlockListener;
   private TripwireListener tripwireListener;
   private FireListener fireListener;
   /**
    * Counts cache error reports made from onChunkLoad; reporting stops after 3.
    */
   private int errorCount = 0;
   /**
    * Explosion radius per entity, written in onExplosionPrime and read in onEntityExplode. Weak
    * keys let an entry disappear once its entity is no longer referenced elsewhere.
    */
   WeakHashMap explosionRadii = new WeakHashMap();

   /**
    * Sets instance before register, so getInstance already returns this object while the
    * sub-listeners are being registered.
    */
   GlitchedBlockFixer() {
      instance = this;
      this.register();
   }

   /**
    * Proceeds only if chorusPlantFix, physicsFix, tripwireFix or fireFix is set. noteBlockFix
    * alone does not enable it, but once registration proceeds, noteBlockFix still adds its own
    * listener. If opening the cache fails, the remaining registration still runs.
    */
   private void register() {
      if (DebugConfig.chorusPlantFix || DebugConfig.physicsFix || DebugConfig.tripwireFix || DebugConfig.fireFix) {
         this.fixGlitchedBlocks = Main.config.get("blocks.fix-glitched-blocks.enabled", true);
         this.onlyNewChunks = Main.config.get("blocks.fix-glitched-blocks.only-new-chunks", false);

         try {
            File file = new File(CustomRegistry.dataFolder + "cache" + File.separator + "various" + File.separator + "fixed_glitched_blocks.nbt");
            // Size is compared in whole kilobytes by integer division: 524,287 bytes gives 511 and
            // is kept, while 524,288 gives 512 and the file is deleted. That drops every
            // processed-chunk key, so those chunks are scanned again.
            if (file.exists() && file.length() / 1024L >= 512L) {
               if (file.delete()) {
                  ConsoleLogger.info("Cleaned up fixed_glitched_blocks.nbt file (size > 512KB)");
               } else {
                  ConsoleLogger.warn("Failed to clean up fixed_glitched_blocks.nbt file (size > 512KB)");
               }
            }

            this.cacheFile = new NBTFile(file);
         } catch (Exception e) {
            // Leaves cacheFile null; registration continues below.
            reportCacheError();
            e.printStackTrace();
         }

         if (DebugConfig.chorusPlantFix) {
            this.chorusPlantListener = new ChorusPlantListener();
            this.chorusPlantListener.register(Main.getInstance());
         }

         if (DebugConfig.physicsFix) {
            this.physicsListener = new PhysicsListener();
            this.physicsListener.register(Main.getInstance());
         }

         if (DebugConfig.noteBlockFix) {
            this.noteBlockListener = new NoteBlockListener();
            this.noteBlockListener.register(Main.getInstance());
         }

         if (DebugConfig.tripwireFix) {
            this.tripwireListener = new TripwireListener();
            this.tripwireListener.register(Main.getInstance());
         }

         if (DebugConfig.fireFix) {
            this.fireListener = new FireListener();
            this.fireListener.register(Main.getInstance());
         }

         // Registers this class's own handlers after the sub-listeners.
         EventRegistry.register(this, Main.getInstance());
      }
   }

   /**
    * Each call constructs and registers a new fixer and replaces the static instance.
    */
   public static GlitchedBlockFixer create() {
      return new GlitchedBlockFixer();
   }

   public static GlitchedBlockFixer getInstance() {
      return instance;
   }

   @Override
   public void unregister() {
      // Unregisters this listener, then each sub-listener; fields for fixes that were not enabled
      // are still null when passed here.
      CustomListener.super.unregister();
      CustomListener.unregisterListener(this.chorusPlantListener);
      CustomListener.unregisterListener(this.physicsListener);
      CustomListener.unregisterListener(this.noteBlockListener);
      CustomListener.unregisterListener(this.tripwireListener);
      CustomListener.unregisterListener(this.fireListener);
   }

   /**
    * Cache key; for example, world "world" and chunk (3, -2) give "world_3_-2".
    */
   protected static String chunkKey(Chunk chunk) {
      return chunk.getWorld().getName() + "_" + chunk.getX() + "_" + chunk.getZ();
   }

   /**
    * True for the three mushroom block materials and chorus plant. Together with air and cave air,
    * these are the only types restoreBlockChecked (with checkType) and isReplaceable act on.
    */
   public static boolean isMushroomBlock(Material type) {
      switch(type) {
      case BROWN_MUSHROOM_BLOCK:
      case RED_MUSHROOM_BLOCK:
      case MUSHROOM_STEM:
      case CHORUS_PLANT:
         return true;
      default:
         return false;
      }
   }

   /**
    * Logs the cache path to the console and sends the same text in red to each online operator.
    */
   private static void reportCacheError() {
      String message = "Error loading 'fixed chunks glitched blocks' cache, please stop the server and delete the file: " + CustomRegistry.getInstance().dataFolder + "cache" + File.separator + "various" + File.separator + "fixed_glitched_blocks.nbt";
      ConsoleLogger.warn(message);
      Iterator iterator = Bukkit.getOnlinePlayers().iterator();

      while(iterator.hasNext()) {
         Player player = (Player)iterator.next();
         if (player.isOp()) {
            ConsoleLogger.send(player, ChatColor.RED + message);
         }
      }

   }

   /**
    * Non-strict form of restoreBlockChecked. It returns true only when a recorded custom block was
    * found and refreshed.
    */
   public boolean restoreBlock(Block block, boolean skipCustomCheck, boolean checkType, boolean fixInstrument) {
      return this.restoreBlockChecked(block, skipCustomCheck, checkType, fixInstrument, false);
   }

   /**
    * With checkType, any type other than mushroom, chorus, air or cave air is left untouched and
    * false is returned. Unless skipCustomCheck is set, a chunk with no data returns false. A
    * recorded block is refreshed and true is returned: with fixInstrument its content entry's
    * placement is reapplied, otherwise its current data is passed to updateBlock. An unrecorded
    * block returns false at once in strict mode; otherwise it falls through to the vanilla reset
    * below.
    */
   public boolean restoreBlockChecked(Block block, boolean skipCustomCheck, boolean checkType, boolean fixInstrument, boolean strict) {
      Material prevType = block.getType();
      if (checkType && !isMushroomBlock(prevType) && prevType != Material.AIR && prevType != Material.CAVE_AIR) {
         return false;
      } else {
         boolean earlyMatch;
         if (!skipCustomCheck) {
            ChunkBlockData chunkData = CustomRegistry.getInstance().getChunkData(block);
            if (chunkData == null) {
               return false;
            }

            earlyMatch = chunkData.hasCustomBlock(block);
            if (earlyMatch) {
               if (fixInstrument) {
                  ContentEntry entry = CustomRegistry.getInstance().getContentEntry(chunkData.getBlockId(block));
                  if (entry != null) {
                     entry.blockSettings.applyPlacement(block);
                  }
               } else {
                  NmsBlocks.updateBlock(block, block.getBlockData());
               }

               return true;
            }

            if (strict) {
               return false;
            }
         }

         // Note blocks keep their type with the instrument forced to PIANO. Other types go through
         // resetToDefault.
         if (fixInstrument) {
            if (prevType != Material.NOTE_BLOCK) {
               NmsBlocks.getWorldAccess().resetToDefault(block);
            } else {
               NoteBlock noteBlockData = (NoteBlock)block.getBlockData();
               noteBlockData.setInstrument(Instrument.PIANO);
               NmsBlocks.getWorldAccess().setBlockData(block, noteBlockData);
            }
         }

         // Only non-note types get updateBlock with the default data for the type read at the
         // start; note blocks skip it, even after the piano reset above.
         if (prevType != Material.NOTE_BLOCK) {
            NmsBlocks.updateBlock(block, BlockDataConstants.getDataFor(prevType));
         }

         return false;
      }
   }

   /**
    * Vanilla reset with no custom block lookup. Unlike restoreBlockChecked, updateBlock runs for
    * note blocks too, using the default data for the type read before the reset.
    */
   public void restoreVanillaBlock(Block block) {
      Material prevType = block.getType();
      if (prevType != Material.NOTE_BLOCK) {
         NmsBlocks.getWorldAccess().resetToDefault(block);
      } else {
         NoteBlock noteBlockData = (NoteBlock)block.getBlockData();
         noteBlockData.setInstrument(Instrument.PIANO);
         NmsBlocks.getWorldAccess().setBlockData(block, noteBlockData);
      }

      NmsBlocks.updateBlock(block, BlockDataConstants.getDataFor(prevType));
   }

   /**
    * Works only when packets are enabled. It collects the locations the chunk scanner finds in
    * loc's chunk and sends their current block data in one ChunkUpdater batch to the viewers
    * BlockUtils reports for loc. An empty scan sends nothing.
    */
   public void fixBlocksAround(Location loc) {
      if (ServerConfig.packetsEnabled) {
         List notes = ChunkScanner.get().findBlocks(loc.getChunk());
         if (notes.size() != 0) {
            List viewers = BlockUtils.getViewers(loc);
            ChunkUpdater updater = new ChunkUpdater(viewers);
            Iterator iterator = notes.iterator();

            while(iterator.hasNext()) {
               Location note = (Location)iterator.next();
               WrappedBlockData data = WrappedBlockData.createData(note.getBlock().getBlockData());
               updater.addBlock(note.toVector(), data);
            }

            updater.send();
         }
      }
   }

   /**
    * Walks a 10×10×10 cube in which each axis runs from coordinate − 5 up to, but not including,
    * coordinate + 5 in steps of 1. For example, x = 100.5 visits 95.5 to 104.5, which the int cast
    * turns into 95 to 104. Since checkType is true, only mushroom, chorus, air and cave air blocks
    * change.
    */
   public void restoreArea(Location loc, boolean fixInstrument) {
      for(double x = loc.getX() - 5.0D; x < loc.getX() + 5.0D; ++x) {
         for(double y = loc.getY() - 5.0D; y < loc.getY() + 5.0D; ++y) {
            for(double z = loc.getZ() - 5.0D; z < loc.getZ() + 5.0D; ++z) {
               Block block = loc.getWorld().getBlockAt((int)x, (int)y, (int)z);
               this.restoreBlock(block, false, true, fixInstrument);
            }
         }
      }

   }

   /**
    * Area restore without instrument fixing, so recorded blocks in the cube get their current data
    * resent instead of their placement reapplied.
    */
   public void restoreAround(Location loc) {
      this.restoreArea(loc, false);
   }

   /**
    * Non-strict neighbour restore with instrument fixing.
    */
   boolean restoreNeighbours(Block block) {
      return this.restoreAdjacent(block, false);
   }

   /**
    * Visits all six faces even after a success, with type checking and fixInstrument on. The
    * result is true if any neighbour held a recorded custom block.
    */
   boolean restoreAdjacent(Block block, boolean strict) {
      boolean restored = false;
      BlockFace[] faces = FACES;
      int count = faces.length;

      for(int i = 0; i < count; ++i) {
         BlockFace f = faces[i];
         if (this.restoreBlockChecked(block.getRelative(f), false, true, true, strict)) {
            restored = true;
         }
      }

      return restored;
   }

   /**
    * Returns true at the first of the six neighbours whose type passes ContentEntry.isFlammable.
    */
   boolean hasCustomNeighbour(Block block) {
      BlockFace[] faces = FACES;
      int count = faces.length;

      for(int i = 0; i < count; ++i) {
         BlockFace f = faces[i];
         if (ContentEntry.isFlammable(block.getRelative(f).getType())) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when any neighbour is both solid per ContentEntry.isSolid and recorded in the chunk data
    * obtained for the centre block.
    */
   boolean hasCustomSupport(Block block) {
      BlockFace[] faces = FACES;
      int count = faces.length;

      for(int i = 0; i < count; ++i) {
         BlockFace bf = faces[i];
         if (ContentEntry.isSolid(block.getRelative(bf)) && CustomRegistry.getInstance().getChunkData(block).hasCustomBlock(block.getRelative(bf))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Passes the changed type, the event block's type and the source block's type to isFluidChange.
    */
   private static boolean isUnsupportedBy(BlockPhysicsEvent event, Material reference) {
      Material type1 = event.getBlock().getType();
      Material type2 = event.getSourceBlock().getType();
      return isFluidChange(event.getChangedType(), type1, type2, reference);
   }

   /**
    * Returns false when ref is non-null and any of the three types equals it; otherwise returns
    * true if any of them is water or lava. For example, with change STONE and source WATER, ref
    * null gives true, but ref WATER gives false because the ref match is checked first.
    */
   private static boolean isFluidChange(Material change, Material type1, Material type2, Material ref) {
      if (ref == null || change != ref && type1 != ref && type2 != ref) {
         if (change != Material.WATER && type1 != Material.WATER && type2 != Material.WATER) {
            return change == Material.LAVA || type1 == Material.LAVA || type2 == Material.LAVA;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Runs only with chorusPlantFix. Physics inside a chunk reported by BlockGroup.isInChunk is
    * cancelled outright. If chorus plant is the changed, target or source type, the event is
    * cancelled and the source's neighbours are restored. If the target is also recorded and the
    * source is water, the record is removed, both blocks become air without physics, and the
    * entry's item is dropped. Otherwise a fluid change resends the block's data, and a change from
    * a replaceable recorded source is cancelled.
    */
   private void handlePhysics(BlockPhysicsEvent event) {
      if (DebugConfig.chorusPlantFix) {
         Block block = event.getBlock();
         // Shifting right by 4 divides by 16 rounding down: x = 17 gives chunk 1, and x = -1 gives
         // chunk -1.
         int chunkX = block.getX() >> 4;
         int chunkZ = block.getZ() >> 4;
         if (BlockGroup.isInChunk(chunkX, chunkZ)) {
            event.setCancelled(true);
            return;
         }

         if (block == null) {
            return;
         }

         Material type1 = block.getType();
         Material type2 = event.getSourceBlock().getType();
         if (event.getChangedType() == Material.CHORUS_PLANT || type1 == Material.CHORUS_PLANT || type2 == Material.CHORUS_PLANT) {
            event.setCancelled(true);
            this.restoreNeighbours(event.getSourceBlock());
            ChunkBlockData blockData = CustomRegistry.getInstance().getChunkData(block);
            if (blockData.hasCustomBlock(block)) {
               ContentEntry entry = CustomRegistry.getInstance().getContentEntry(blockData.getBlockId(block));
               if (event.getSourceBlock().getType() == Material.WATER) {
                  blockData.remove(block);
                  block.setType(Material.AIR, false);
                  event.getSourceBlock().setType(Material.AIR, false);
                  BlockUtils.dropItem(block.getLocation(), entry);
                  Scheduler.runLater(() -> {
                     block.setType(Material.AIR, false);
                  }, 2L);
               }
            }

            return;
         }

         if (isFluidChange(event.getChangedType(), type1, type2, (Material)null)) {
            NmsBlocks.updateBlock(block, block.getBlockData());
         } else if (isReplaceable(event.getSourceBlock(), type2)) {
            event.setCancelled(true);
         }

      }
   }

   /**
    * Qualifies by fromType, not by the block's current type: only mushroom, chorus, air or cave
    * air pass. A recorded block gets its entry's placement reapplied as a side effect and returns
    * true. A missing chunk record or an unrecorded block returns false.
    */
   public static boolean isReplaceable(Block block, Material fromType) {
      if (!isMushroomBlock(fromType) && fromType != Material.AIR && fromType != Material.CAVE_AIR) {
         return false;
      } else {
         ChunkBlockData chunkData = CustomRegistry.getInstance().getChunkData(block);
         if (chunkData == null) {
            return false;
         } else if (chunkData.hasCustomBlock(block)) {
            ContentEntry entry = CustomRegistry.getInstance().getContentEntry(chunkData.getBlockId(block));
            if (entry != null) {
               entry.blockSettings.applyPlacement(block);
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Acts only with physicsFix, a non-null changed type and source, and a changed type accepted by
    * PhysicsListener.isFluid. It also requires isUnsupportedBy with no reference to find no water
    * or lava among the three types. It then cancels the event and restores the event block without
    * type checking. Returning true keeps onBlockPhysics from also running handlePhysics.
    */
   private boolean handleGlitchedPhysics(BlockPhysicsEvent event) {
      if (!DebugConfig.physicsFix) {
         return false;
      } else if (event.getChangedType() != null && event.getSourceBlock() != null) {
         if (!PhysicsListener.isFluid(event.getChangedType())) {
            return false;
         } else if (isUnsupportedBy(event, (Material)null)) {
            return false;
         } else {
            event.setCancelled(true);
            this.restoreBlock(event.getBlock(), false, false, true);
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Saves the cache only when the disabled plugin has this plugin's name. A failed save is logged
    * with the file path and event and does not propagate.
    */
   @EventHandler
   private void onPluginDisable(PluginDisableEvent event) {
      if (event.getPlugin().getName().equals(Main.getInstance().getName()) && this.cacheFile != null) {
         try {
            this.cacheFile.save();
         } catch (IOException e) {
            String message = "Error saving 'already fixed glitched blocks' chunks cache, please try to delete the file: " + CustomRegistry.getInstance().dataFolder + "cache" + File.separator + "various" + File.separator + "fixed_glitched_blocks.nbt";
            ConsoleLogger.warn(message);
            ConsoleLogger.warn(event.toString());
         }

      }
   }

   /**
    * Ignition from any cause except flint and steel is cancelled when the block below is solid and
    * custom. At MONITOR with ignoreCancelled, this sets the cancel flag after other listeners have
    * already handled the event.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onBlockIgnite(BlockIgniteEvent event) {
      if (event.getCause() != IgniteCause.FLINT_AND_STEEL) {
         Block b = event.getBlock().getRelative(BlockFace.DOWN);
         if (ContentEntry.isSolid(b) && CustomRegistry.isCustomBlock(b)) {
            event.setCancelled(true);
         }
      }
   }

   /**
    * The physicsFix path runs first; the chorus path runs only if that path did not handle the
    * event.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onBlockPhysics(BlockPhysicsEvent event) {
      if (!this.handleGlitchedPhysics(event)) {
         this.handlePhysics(event);
      }
   }

   /**
    * After an uncancelled custom block break, restores the cube around the broken block.
    */
   @EventHandler
   private void onCustomBlockBreak(CustomBlockBreakEvent event) {
      if (!event.isCancelled()) {
         this.restoreAround(event.getBlock().getLocation());
      }
   }

   /**
    * Two passes share one scan result. Conversion runs when enabled and, if limited to new chunks,
    * only for new chunks: each scanned location without a record is matched through
    * findCustomBlock and converted, and an empty scan returns before the fix pass. The fix pass
    * runs when fixing is on, the new-chunk rule passes, and the chunk key is absent from the cache
    * (or there is no cache). It resets each scanned block that lacks a record through
    * restoreVanillaBlock.
    */
   @EventHandler
   private void onChunkLoad(ChunkLoadEvent event) {
      Chunk chunk = event.getChunk();
      List notes = null;
      if (DebugConfig.convertVanillaBlocks && (!DebugConfig.convertNewChunksOnly || event.isNewChunk())) {
         notes = ChunkScanner.get().findBlocks(chunk);
         if (notes.size() == 0) {
            return;
         }

         int converted = 0;
         Iterator iterator = notes.iterator();

         while(true) {
            while(iterator.hasNext()) {
               Location note = (Location)iterator.next();
               ChunkBlockData data = CustomRegistry.getInstance().getChunkData(note);
               if (!data.hasCustomBlock(note.getBlock())) {
                  Block block = note.getBlock();
                  ContentEntry entry = this.findCustomBlock(block.getBlockData());
                  if (entry != null) {
                     entry.convertBlock(block);
                     if (DebugConfig.debugLogs) {
                        ConsoleLogger.info("Converted vanilla block " + block.getBlockData().getAsString(true) + " to " + entry.getNamespacedID() + " | " + BlockUtils.describe(block.getLocation()));
                        // The count rises only while debug logging is on, which is also the only
                        // case in which it is printed.
                        ++converted;
                     }
                  } else if (DebugConfig.debugLogs) {
                     ConsoleLogger.info("No custom block found for vanilla block " + BlockUtils.describe(block.getLocation()));
                  }
               }
            }

            if (DebugConfig.debugLogs && converted > 0) {
               ConsoleLogger.info(ChatColor.GREEN + "Converted vanilla blocks: " + converted);
            }
            break;
         }
      }

      if (this.fixGlitchedBlocks && (!this.onlyNewChunks || event.isNewChunk()) && (this.cacheFile == null || !this.cacheFile.hasKey(chunkKey(chunk)))) {
         if (notes == null) {
            notes = ChunkScanner.get().findBlocks(chunk);
         }

         if (notes.size() == 0) {
            return;
         }

         ChunkBlockData chunkData = CustomRegistry.getInstance().getChunkData(chunk);
         Iterator iterator = notes.iterator();

         while(iterator.hasNext()) {
            Location noteBlock = (Location)iterator.next();
            if (!chunkData.hasCustomBlock(noteBlock.getBlock())) {
               this.restoreVanillaBlock(noteBlock.getBlock());
               if (this.cacheFile != null) {
                  // The key is written only when at least one block was reset. A chunk whose
                  // blocks all hold custom blocks is scanned again on every load.
                  this.cacheFile.setBoolean(chunkKey(chunk), true);
               } else if (this.errorCount < 3) {
                  reportCacheError();
                  ++this.errorCount;
               }
            }
         }
      }

   }

   /**
    * Linear search of the registry's contents; it returns the first entry whose block settings
    * data satisfies BlockData.matches, or null if none does. When several entries match, the order
    * of contents decides which one is returned.
    */
   private ContentEntry findCustomBlock(BlockData data) {
      Iterator iterator = CustomRegistry.getInstance().contents.iterator();

      ContentEntry entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = (ContentEntry)iterator.next();
      } while(!data.matches(entry.blockSettings.getBlockData()));

      return entry;
   }

   /**
    * Skips ignored events and players PlayerUtils says to ignore. It acts only on placed types
    * passing both isFlammable and isFluid, excluding pistons when noteBlockFix is on and chorus
    * plant when chorusPlantFix is on. The event is cancelled, and the block is written again
    * through the scheduler with physics off; the item is consumed outside creative.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onBlockPlace(BlockPlaceEvent event) {
      if (!EventRegistry.isIgnored(event)) {
         if (!PlayerUtils.shouldIgnore(event.getPlayer())) {
            if (ContentEntry.isFlammable(event.getBlockPlaced().getType())) {
               Material type = event.getBlockPlaced().getType();
               if (DebugConfig.physicsFix && PhysicsListener.isFluid(type) && (!DebugConfig.noteBlockFix || !ContentEntry.isPiston(type)) && (!DebugConfig.chorusPlantFix || !ContentEntry.isChorus(type))) {
                  event.setCancelled(true);
                  Block blockPlaced = event.getBlockPlaced();
                  // Reachable only while chorusPlantFix is off. A connected recorded block
                  // restores the area around it and ends handling before any re-placement is
                  // scheduled.
                  if (event.getBlockPlaced().getType() == Material.CHORUS_PLANT) {
                     Iterator iterator = BlockUtils.getConnected(event.getBlock(), false, true).iterator();

                     while(iterator.hasNext()) {
                        Block neighbour = (Block)iterator.next();
                        ChunkBlockData data = CustomRegistry.getInstance().getChunkData(neighbour);
                        if (data.hasCustomBlock(neighbour)) {
                           event.setCancelled(true);
                           this.restoreAround(neighbour.getLocation());
                           return;
                        }
                     }
                  }

                  // Deferred through the scheduler so the writes happen after this handler
                  // returns. Both the silent set and setBlockData (with physics off) target the
                  // same block.
                  Scheduler.runLater(() -> {
                     NmsBlocks.getWorldAccess().setBlockSilently(blockPlaced, type);
                     event.getBlock().setBlockData(BlockDataConstants.getDataFor(type), false);
                     if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                        ItemUtils.consume(event.getItemInHand());
                     }

                  }, 0L);
                  // The area restore follows only when a neighbour passes isFlammable, and never
                  // for note blocks.
                  if (!this.hasCustomNeighbour(blockPlaced)) {
                     return;
                  }

                  Location loc = blockPlaced.getLocation();
                  if (event.getBlockPlaced().getType() != Material.NOTE_BLOCK) {
                     this.restoreAround(loc);
                  }

               }
            }
         }
      }
   }

   /**
    * Remembers the radius so onEntityExplode can size the blast check; entities with no recorded
    * radius fall back to 1.0.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onExplosionPrime(ExplosionPrimeEvent event) {
      this.explosionRadii.put(event.getEntity(), event.getRadius());
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onEntityExplode(EntityExplodeEvent event) {
      ListIterator it = event.blockList().listIterator();

      while(true) {
         while(true) {
            while(it.hasNext()) {
               Block block = (Block)it.next();
               ChunkBlockData blockData = CustomRegistry.getInstance().getChunkData(block);
               if (blockData.hasCustomBlock(block)) {
                  ContentEntry entry = CustomRegistry.getInstance().getContentEntry(blockData.getBlockId(block));
                  if (entry != null && entry.transparencyType != TransparencyType.FIRE) {
                     if (entry.indestructible) {
                        it.remove();
                     } else {
                        // blocks whose blast resistance outweighs the explosion force survive
                        if (entry.getBlastResistance() > 0.0F) {
                           float radius = (Float)this.explosionRadii.getOrDefault(event.getEntity(), 1.0F);
                           float explosiveForce = radius * (0.7F + PacketUtils.random.nextFloat() * 0.6F);
                           // For example, blast resistance 6 gives (6 + 0.3) × 0.3 = 1.89. Radius
                           // 4 gives a force between 2.8 and 5.2, so the block is destroyed;
                           // radius 1 gives 0.7 to 1.3, so it survives. Entries with resistance 0
                           // or less skip the check.
                           float resistance = (entry.getBlastResistance() + 0.3F) * 0.3F;
                           if (explosiveForce - resistance <= 0.0F) {
                              it.remove();
                              continue;
                           }
                        }

                        blockData.remove(block);
                        if (!entry.noDrops) {
                           BlockUtils.dropItem(block.getLocation(), entry);
                        }

                        block.setType(Material.AIR);
                        // The record is already gone and the block is air, so this takes the
                        // vanilla reset path and returns false.
                        this.restoreBlock(block, false, true, true);
                     }
                  }
               }
            }

            return;
         }
      }
   }

   /**
    * If any pushed block is solid and recorded as custom, the push is cancelled, and the piston
    * drops an item of its own material and becomes air. Only the first match is acted on.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onPistonExtend(BlockPistonExtendEvent event) {
      Iterator iterator = event.getBlocks().iterator();

      while(true) {
         Block block;
         do {
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               block = (Block)iterator.next();
            } while(!ContentEntry.isSolid(block));
         } while(!CustomRegistry.getInstance().getChunkData(block).hasCustomBlock(block));

         event.setCancelled(true);
         BlockUtils.dropItem(event.getBlock().getLocation(), new ItemStack(event.getBlock().getType()));
         event.getBlock().setType(Material.AIR);
         return;
      }
   }

   /**
    * Same rule as onPistonExtend, applied to the blocks a retracting piston would pull.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onPistonRetract(BlockPistonRetractEvent event) {
      Iterator iterator = event.getBlocks().iterator();

      while(true) {
         Block block;
         do {
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               block = (Block)iterator.next();
            } while(!ContentEntry.isSolid(block));
         } while(!CustomRegistry.getInstance().getChunkData(block).hasCustomBlock(block));

         event.setCancelled(true);
         BlockUtils.dropItem(event.getBlock().getLocation(), new ItemStack(event.getBlock().getType()));
         event.getBlock().setType(Material.AIR);
         return;
      }
   }

   /**
    * Any placed material whose name contains "REDSTONE", such as REDSTONE_WIRE or REDSTONE_TORCH,
    * next to a block passing isFlammable schedules an area restore with a delay of 5 and no
    * instrument fixing.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onRedstonePlace(BlockPlaceEvent event) {
      if (!EventRegistry.isIgnored(event)) {
         if (event.getBlockPlaced().getType().toString().contains("REDSTONE")) {
            Block block = event.getBlockPlaced();
            if (!this.hasCustomNeighbour(block)) {
               return;
            }

            Scheduler.runLater(() -> {
               this.restoreAround(block.getLocation());
            }, 5L);
         }
      }
   }

   /**
    * Same name test as onRedstonePlace, for breaking. The area restore is scheduled with a delay
    * of 20 and instrument fixing on.
    */
   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onRedstoneBreak(BlockBreakEvent event) {
      if (!EventRegistry.isIgnored(event)) {
         if (event.getBlock().getType().toString().contains("REDSTONE")) {
            Block block = event.getBlock();
            if (!this.hasCustomNeighbour(block)) {
               return;
            }

            Scheduler.runLater(() -> {
               this.restoreArea(block.getLocation(), true);
            }, 20L);
         }
      }
   }

   /**
    * Runs at LOWEST priority for creative players only, when a PLACE_ALL creative click lands in a
    * quickbar slot. For block items, a targeted recorded block whose settings allow the cursor's
    * material, or which has no settings, has its entry given instead. For barrier, armor stand or
    * item frame cursors, a targeted furniture entity's custom item is given if it has a
    * "furniture" property.
    */
   @EventHandler(
      priority = EventPriority.LOWEST
   )
   private void onCreativeClick(InventoryCreativeEvent event) {
      if (event.getWhoClicked().getGameMode() == GameMode.CREATIVE) {
         if (event.getWhoClicked() instanceof Player) {
            ItemStack cursor = event.getCursor();
            if (event.getSlotType() == SlotType.QUICKBAR && event.getClick() == ClickType.CREATIVE && event.getAction() == InventoryAction.PLACE_ALL) {
               Player player = (Player)event.getWhoClicked();
               // Handling stops while a hooked plugin reports the player in its building mode.
               if (ProtectionHooks.instance.isBuilding(player)) {
                  return;
               }

               if (ContentEntry.isBlockItem(cursor.getType())) {
                  Block block = PlayerTargetBlock.getTargetBlock(player);
                  ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
                  if (data.hasCustomBlock(block)) {
                     ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(block));
                     if (entry == null) {
                        return;
                     }

                     if (entry.blockSettings != null && !entry.blockSettings.isAllowed(cursor.getType())) {
                        return;
                     }

                     this.giveItemToHotbar(event, entry);
                  }
               } else if (cursor.getType() == Material.BARRIER || cursor.getType() == Material.ARMOR_STAND || MaterialChecks.isItemFrame(cursor.getType())) {
                  Entity target = FurnitureEntities.getTargeted(player);
                  if (target != null) {
                     CustomFurniture furniture = CustomFurniture.byAlreadySpawned(target);
                     if (furniture != null) {
                        CustomItem item = CustomRegistry.getInstance().getCustomItem(furniture.getItemStack());
                        if (item != null) {
                           if (item.properties.get("furniture") != null) {
                              this.giveItemToHotbar(event, item);
                           }
                        }
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Cancels the event and clears the cursor, then places the item in this order. First, the first
    * hotbar slot from 0 to 8 already holding a matching item is selected and overwritten.
    * Otherwise an empty main hand receives the item. Otherwise the first empty hotbar slot is
    * selected and filled. With a full hotbar, the main-hand item is replaced. For example, a match
    * in slot 4 makes 4 the held slot.
    */
   private void giveItemToHotbar(InventoryCreativeEvent event, CustomItem entry) {
      event.setCancelled(true);
      event.setCursor(ItemUtils.empty());
      PlayerInventory inv = event.getWhoClicked().getInventory();

      int i;
      for(i = 0; i <= 8; ++i) {
         if (ItemUtils.isItemPresent(inv.getItem(i)) && entry.matches(inv.getItem(i))) {
            inv.setHeldItemSlot(i);
            inv.setItem(i, entry);
            return;
         }
      }

      if (!ItemUtils.isItemPresent(inv.getItemInMainHand())) {
         inv.setItemInMainHand(entry);
      } else {
         for(i = 0; i <= 8; ++i) {
            if (!ItemUtils.isItemPresent(inv.getItem(i))) {
               inv.setHeldItemSlot(i);
               inv.setItem(i, entry);
               return;
            }
         }

         inv.setItemInMainHand(entry);
      }

   }

   static {
      // Face order only decides which neighbour restoreAdjacent restores first.
      FACES = new BlockFace[]{BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST, BlockFace.UP, BlockFace.DOWN};
   }
}
