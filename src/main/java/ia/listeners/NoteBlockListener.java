/*
 * Lets note blocks carry custom block states while plain note blocks stay playable. Plain note
 * blocks always show the piano instrument in their block data. Their real instrument lives in a
 * per-block state store under "instrument" and is derived from the block below by InstrumentUtils.
 * Vanilla note changes, sounds and physics are cancelled and replayed by hand: clicks go through
 * handleNoteInteract and cycleNote, plays go through playNoteEffects, and custom blocks get their
 * look back through applyPlacement. Note blocks placed with an unexpected state are flagged as
 * another plugin's block, and each handler that checks isOtherPluginBlock leaves them alone.
 */
package ia.listeners;

import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.block.data.type.Observer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Result;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.NotePlayEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ia.nms.observer.ObserverUpdater;
import ia.nms.blocks.BlockTypes;
import ia.nms.player.PlayerTargetBlock;
import ia.nms.block.NmsBlocks;

public final class NoteBlockListener implements CustomListener {
    @Override
    public void register(final Plugin plugin) {
        EventRegistry.register(this, plugin);
    }


    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockPhysics(final BlockPhysicsEvent event) {
        if (event.getBlock().getType() != Material.NOTE_BLOCK) {
            return;
        }
        if (NoteBlockListener.isOtherPluginBlock(event.getBlock())) {
            return;
        }
        final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(event.getBlock());
        if (data.hasCustomBlock(event.getBlock())) {
            event.setCancelled(true);
            final ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(event.getBlock()));
            if (entry != null) {
                Scheduler.runSync(() -> entry.blockSettings.applyPlacement(event.getBlock()));
                this.updateAdjacentObservers(event.getBlock());
            }
            else {
                final NoteBlock blockData = (NoteBlock)event.getBlock().getBlockData();
                final byte curNote = blockData.getNote().getId();
                final byte newNote = (byte)((curNote == 0) ? 24 : ((byte)(curNote - 1)));
                blockData.setNote(new Note(newNote));
                event.getBlock().setBlockData(blockData, false);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onNotePlay(final NotePlayEvent event) {
        if (NoteBlockListener.isOtherPluginBlock(event.getBlock())) {
            return;
        }
        if (CustomRegistry.isCustomBlock(event.getBlock())) {
            event.setCancelled(true);
            return;
        }
        event.setCancelled(true);
        final Block below = event.getBlock().getRelative(BlockFace.DOWN);
        final NoteBlock emit = (NoteBlock)event.getBlock().getBlockData();
        final ChunkBlockData stateStore = CustomRegistry.getInstance().getStateStore(event.getBlock());
        byte instrument;
        if (stateStore.has(event.getBlock(), "instrument")) {
            instrument = (byte)stateStore.getInt(event.getBlock(), "instrument");
        }
        else {
            instrument = this.resolveInstrument(event.getBlock(), below);
        }
        this.playNoteEffects(event.getBlock(), emit, instrument);
        this.resetInstrumentToPiano(event.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPlayerInteract(final PlayerInteractEvent event) {
        if (event.getClickedBlock() == null || event.getClickedBlock().getType() != Material.NOTE_BLOCK) {
            return;
        }
        if (event.useInteractedBlock() == Result.DENY || event.useItemInHand() == Result.DENY) {
            return;
        }
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            this.updateAdjacentObservers(event.getClickedBlock());
        }
        else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            final boolean placeAllowed = event.useItemInHand() != Result.DENY;
            // Right clicks are cancelled so the vanilla note change never runs. For a plain note
            // block clicked without sneaking, the note is cycled here instead. Sneaking, or
            // clicking a custom block, replays the held item.
            event.setCancelled(true);
            if (NoteBlockListener.isOtherPluginBlock(event.getClickedBlock())) {
                return;
            }
            if (!event.getPlayer().isSneaking()) {
                final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(event.getClickedBlock().getChunk());
                if (!data.hasCustomBlock(event.getClickedBlock())) {
                    this.handleNoteInteract(event, true);
                    return;
                }
            }
            // Interact fires once per hand, so each event replays only its own hand.
            if (event.getHand() != EquipmentSlot.OFF_HAND) {
                this.handleItemInteract(event.getPlayer().getInventory().getItemInMainHand(), event, EquipmentSlot.HAND, placeAllowed);
            }
            else {
                this.handleItemInteract(event.getPlayer().getInventory().getItemInOffHand(), event, EquipmentSlot.OFF_HAND, placeAllowed);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockBreak(final BlockBreakEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }
        final Block block = event.getBlock();
        if (block.getType() == Material.NOTE_BLOCK) {
            if (event.getPlayer().getGameMode() != GameMode.SURVIVAL) {
                CustomRegistry.getInstance().getStateStore(block).remove(block);
                return;
            }
            if (CustomRegistry.isCustomBlock(block)) {
                return;
            }
        }
        // Breaking the block under a note block changes what that note block would play. A custom
        // block there gets its state back, unless its location is claimed. Otherwise its stored
        // instrument is reset to the piano value.
        if (block.getRelative(BlockFace.UP).getType() == Material.NOTE_BLOCK) {
            final Block above = block.getRelative(BlockFace.UP);
            if (CustomRegistry.isCustomBlock(above) && !CustomRegistry.isLocationClaimed(above.getLocation())) {
                this.handleCustomBlockRemoval(above);
                // The broken block's location is no longer tracked by noteTracker.
                CustomRegistry.getInstance().noteTracker.untrack(event.getBlock().getLocation());
            }
            else {
                CustomRegistry.getInstance().getStateStore(above).setInt(above, "instrument", Instrument.PIANO.ordinal());
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockPlace(final BlockPlaceEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }
        if (event.getBlock().getRelative(BlockFace.UP).getType() == Material.NOTE_BLOCK) {
            CustomRegistry.getInstance().noteTracker.untrack(event.getBlock().getLocation());
        }
        if (PlayerUtils.shouldIgnore(event.getPlayer())) {
            return;
        }
        final Block block = event.getBlockPlaced();
        if (block.getType() == Material.NOTE_BLOCK) {
            final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(event.getBlock().getChunk());
            // A note block placed where a custom block is recorded gets its state one tick later.
            if (data.hasCustomBlock(event.getBlock())) {
                Scheduler.runLater(() -> this.handleCustomBlockRemoval(event.getBlock()), 1L);
                return;
            }
            // canPlaceNoteBlock rejects placements whose state does not match a fresh note block.
            // Such a block is flagged as another plugin's and gets no instrument record.
            if (!canPlaceNoteBlock(block, event.getItemInHand(), (NoteBlock)block.getBlockData())) {
                NoteBlockListener.markOtherPluginBlock(block);
                return;
            }
            // For an accepted placement, the instrument comes from the block below and is stored,
            // while the block data shows piano.
            this.resolveInstrument(block, event.getBlock().getRelative(BlockFace.DOWN));
        }
        // A block placed under a note block changes its instrument. A custom note block above gets
        // its state back, and a plain one has its instrument re-derived from the placed block.
        final Block above = event.getBlock().getRelative(BlockFace.UP);
        if (above.getType() == Material.NOTE_BLOCK) {
            if (CustomRegistry.isCustomBlock(above)) {
                Scheduler.runLater(() -> this.handleCustomBlockRemoval(above), 1L);
            }
            else {
                this.resolveInstrument(above, block);
            }
        }

    }

    /**
     * Replays what the held item would have done on the cancelled right click, targeting the block
     * beside the clicked face. Custom items need a placeable spot that does not overlap the
     * player. Custom blocks also need a replaceable target, and a PLACED result uses up one item
     * outside creative. Custom non-block items of a block material go through a synthetic
     * BlockPlaceEvent. Vanilla blocks are probed with CustomBlockPlaceEvent and used only when
     * EventRegistry.fire returns true. Other items are used on the clicked block directly.
     */
    private void handleItemInteract(final ItemStack item, final PlayerInteractEvent event, final EquipmentSlot hand, final boolean placeAllowed) {
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        final Block toPlace = event.getClickedBlock().getRelative(event.getBlockFace());
        final CustomItemStack customItem = new CustomItemStack(item);
        if (customItem.isCustom()) {
            if (!BlockUtils.canPlace(toPlace, event.getPlayer()) || BlockUtils.intersects(event.getPlayer(), toPlace)) {
                return;
            }
            if (customItem.isBlock()) {
                if (!BlockTypes.isReplaceable(toPlace)) {
                    return;
                }
                final PlaceResult result = CustomRegistry.getInstance().blockPlacer.place(event.getPlayer(), item, toPlace, event.getClickedBlock(), false);
                if (result == PlaceResult.PLACED) {
                    if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                        item.setAmount(item.getAmount() - 1);
                    }
                    if (event.getPlayer().isSneaking() && event.getClickedBlock().getType() == Material.NOTE_BLOCK) {
                        PlayerTargetBlock.swingHand(event.getPlayer(), hand);
                    }
                    BlockUtils.applyPlacement(toPlace, event.getPlayer(), event.getClickedBlock(), item);
                }
            }
            else if (customItem.isCustom() && item.getType().isBlock()) {
                EventRegistry.fire(new BlockPlaceEvent(toPlace, toPlace.getState(), event.getClickedBlock(), item, event.getPlayer(), true, hand));
            }
        }
        else if (item.getType().isBlock()) {
            final CustomBlockPlaceEvent probe = new CustomBlockPlaceEvent(toPlace, toPlace.getState(), event.getClickedBlock(), item, event.getPlayer(), placeAllowed);
            if (EventRegistry.fire(probe)) {
                PlayerTargetBlock.useItemOnBlock(event.getPlayer(), item, hand, event.getClickedBlock(), event.getBlockFace());
            }
        }
        else {
            PlayerTargetBlock.useItemOnBlock(event.getPlayer(), item, hand, event.getClickedBlock(), event.getBlockFace());
        }
    }

    /**
     * Acts on the main hand only, so one right click changes the note once even though interact
     * fires per hand. With fireEvent true, a block recorded as custom is left untouched. cycleNote
     * is passed true either way, so a NotePlayEvent is fired whenever the note is cycled.
     */
    public void handleNoteInteract(final PlayerInteractEvent event, final boolean fireEvent) {
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            return;
        }
        final Block clickedBlock = event.getClickedBlock();
        if (clickedBlock.getType() == Material.NOTE_BLOCK) {
            if (fireEvent) {
                final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(clickedBlock.getChunk());
                if (data.hasCustomBlock(clickedBlock)) {
                    return;
                }
            }
            this.cycleNote(clickedBlock, event.getAction(), true);
            this.updateAdjacentObservers(clickedBlock);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockPlaceCancel(final BlockPlaceEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }
        if (PlayerUtils.shouldIgnore(event.getPlayer())) {
            return;
        }
        final Block block = event.getBlock();
        if (block.getType() == Material.NOTE_BLOCK) {
            final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
            if (data.hasCustomBlock(block)) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Pulses each observer beside the block whose front points at it. For example, an observer
     * east of the note block counts when it faces west, which the check expresses as the facing's
     * opposite being equal to the face walked. Each such observer is set powered and then
     * scheduled for an update through ObserverUpdater.
     */
    private void updateAdjacentObservers(final Block block) {
        for (final BlockFace face : BlockUtils.FACES) {
            final Block observer = block.getRelative(face);
            if (observer.getType() != Material.OBSERVER) {
                continue;
            }
            if (!((Observer)observer.getBlockData()).getFacing().getOppositeFace().equals(face)) {
                continue;
            }
            ObserverUpdater.getInstance().setPowered(observer, true);
            ObserverUpdater.getInstance().scheduleUpdate(observer);
        }
    }

    /**
     * The stored byte is turned back into an Instrument by Instrument.getByType. Each player that
     * BlockUtils.getNearbyPlayers returns for 48 hears the note and sees one note particle at the
     * block centre.
     */
    private void playNoteEffects(final Block block, final NoteBlock blockData, final byte instrumentId) {
        final Location blockCenter = BlockUtils.getCenter(block);
        final Instrument instrument = Instrument.getByType(instrumentId);
        final Location blockLocation = block.getLocation();
        final Note note = blockData.getNote();
        for (final Player player : BlockUtils.getNearbyPlayers(blockLocation, 48)) {
            player.playNote(blockLocation, instrument, note);
            player.spawnParticle(Particle.NOTE, blockCenter, 1);
        }
    }

    /**
     * A right click raises the note by one, and any value above 24 wraps to 0, so note 7 becomes 8
     * and note 24 becomes 0; other actions keep the note. The visible instrument is forced to
     * piano and written through NmsBlocks world access. An instrument from the block below is
     * stored only when none is recorded yet, so earlier records survive. The NotePlayEvent carries
     * the piano instrument and the new note.
     */
    private NoteBlock cycleNote(final Block block, final Action action, final boolean fireEvent) {
        final NoteBlock blockData = (NoteBlock)block.getBlockData();
        int note = blockData.getNote().getId();
        if (action == Action.RIGHT_CLICK_BLOCK) {
            ++note;
        }
        if (note > 24) {
            note = 0;
        }
        blockData.setInstrument(Instrument.PIANO);
        blockData.setNote(new Note(note));
        NmsBlocks.getWorldAccess().setBlockData(block, blockData);
        final ChunkBlockData stateStore = CustomRegistry.getInstance().getStateStore(block);
        if (!stateStore.has(block, "instrument")) {
            final Block below = block.getRelative(BlockFace.DOWN);
            stateStore.setInt(block, "instrument", InstrumentUtils.getInstrument(below).ordinal());
        }
        if (fireEvent) {
            EventRegistry.fire(new NotePlayEvent(block, blockData.getInstrument(), blockData.getNote()));
        }
        return blockData;
    }

    /**
     * Derives the instrument from the block below, stores its type byte and shows piano. It
     * returns the byte so onNotePlay can play it at once.
     */
    private byte resolveInstrument(final Block block, final Block below) {
        final byte instrument = InstrumentUtils.getInstrument(below).getType();
        this.setStoredInstrument(block, instrument);
        return instrument;
    }

    /**
     * Reads the shown instrument into the state store before overwriting it with piano; doing it
     * in the reverse order would record piano.
     */
    private void restoreInstrument(final Block block) {
        final NoteBlock blockData = (NoteBlock)block.getBlockData();
        CustomRegistry.getInstance().getStateStore(block).setInt(block, "instrument", blockData.getInstrument().getType());
        blockData.setInstrument(Instrument.PIANO);
        block.setBlockData(blockData, false);
    }

    /**
     * Records the given id, then resets the block data to piano without physics.
     */
    private void setStoredInstrument(final Block block, final byte instrumentId) {
        CustomRegistry.getInstance().getStateStore(block).setInt(block, "instrument", instrumentId);
        final NoteBlock blockData = (NoteBlock)block.getBlockData();
        blockData.setInstrument(Instrument.PIANO);
        block.setBlockData(blockData, false);
    }

    /**
     * Only the visible instrument changes; the stored record is left as it is.
     */
    private void resetInstrumentToPiano(final Block block) {
        final NoteBlock blockData = (NoteBlock)block.getBlockData();
        blockData.setInstrument(Instrument.PIANO);
        block.setBlockData(blockData, false);
    }

    /**
     * Does the piano reset after delayTicks, reading the block data at run time. The cast to
     * NoteBlock needs the block to still be a note block by then.
     */
    private void scheduleInstrumentReset(final Block block, final long delayTicks) {
        Scheduler.runLater(() -> {
            final BlockData result = block.getBlockData();
            ((NoteBlock)result).setInstrument(Instrument.PIANO);
            block.setBlockData(result, false);
            return;
        }, delayTicks);
    }

    /**
     * Re-applies the placement of the custom block recorded at this position. It does nothing when
     * the recorded id has no content entry.
     */
    private void handleCustomBlockRemoval(final Block block) {
        final ChunkBlockData data = CustomRegistry.getInstance().getChunkData(block);
        final ContentEntry entry = CustomRegistry.getInstance().getContentEntry(data.getBlockId(block));
        if (entry == null) {
            return;
        }
        entry.blockSettings.applyPlacement(block);
    }

    /**
     * True when the item is a note block, or when the placed state matches a fresh one: an
     * instrument equal to what the block below gives, and note 0. Placing from any other item
     * with, say, note 5 returns false.
     */
    private static boolean canPlaceNoteBlock(final Block block, final ItemStack item, final NoteBlock noteBlock) {
        return item.getType() == Material.NOTE_BLOCK || (noteBlock.getInstrument() == InstrumentUtils.getInstrument(block.getRelative(BlockFace.DOWN)) && noteBlock.getNote().getId() == 0);
    }

    /**
     * Blocks that were never marked read as false.
     */
    private static boolean isOtherPluginBlock(final Block block) {
        return CustomRegistry.getInstance().getStateStore(block).getFlag(block, "other_plugin_custom_block", false);
    }

    private static void markOtherPluginBlock(final Block block) {
        CustomRegistry.getInstance().getStateStore(block).setFlag(block, "other_plugin_custom_block", true);
    }
}
