/*
 * Lets custom music discs play in vanilla jukeboxes. The inserted disc and its sound name are
 * stored per block in the ItemsAdder chunk state store under "Song", and the block is added to
 * playingJukeboxes. A right click on an empty jukebox inserts a disc, or ejects the stored one.
 * Breaking a jukebox ejects it. A repeating task shows note particles over loaded playing blocks,
 * drops blocks that are no longer loaded, and ejects the disc from blocks that are no longer
 * jukeboxes.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class JukeboxListener implements CustomListener {
    private final Plugin plugin;
    private final CustomRegistry itemsAdder;
    /**
     * Only the keys are read; every put stores -1. The concurrent map allows the timer to remove
     * entries while it iterates the key set.
     */
    final ConcurrentHashMap<Block, Integer> playingJukeboxes = new ConcurrentHashMap<>();

    public JukeboxListener(Plugin plugin, CustomRegistry itemsAdder) {
        this.plugin = plugin;
        this.itemsAdder = itemsAdder;

        EventRegistry.register(this, plugin);

        // Runs with arguments 20 and 20. Unloaded blocks are only untracked, so their Song data
        // stays in the store.
        Scheduler.runTimer((task) -> {
            for (Block block : playingJukeboxes.keySet()) {
                if (BlockUtils.isBlockLoaded(block)) {
                    block.getWorld().spawnParticle(Particle.NOTE, BlockUtils.getCenter(block), 1);
                    if (block.getType() != Material.JUKEBOX) {
                        this.playingJukeboxes.remove(block);
                        // The entry was already removed above, so the eject is told not to untrack
                        // it again.
                        Scheduler.runSync(() -> {
                            this.ejectRecordIfPresent(block, false);
                        });
                    }
                } else {
                    playingJukeboxes.remove(block);
                }
            }
        }, 20L, 20L);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.JUKEBOX) {
            Jukebox jukebox = (Jukebox)event.getClickedBlock().getState();
            // Acts only on jukeboxes that hold no vanilla record and aren't playing, so vanilla
            // discs are left to the game.
            if (!jukebox.isPlaying() && jukebox.getRecord().getType() == Material.AIR) {
                ChunkBlockData data = itemsAdder.getStateStore(event.getClickedBlock());
                // No stored Song means this click inserts a disc; a stored Song means it ejects
                // the disc.
                if (!data.has(event.getClickedBlock(), "Song")) {
                    if (!CustomItem.isCustomItem(event.getItem())) {
                        return;
                    }

                    CustomItem customItem = itemsAdder.getCustomItem(event.getItem());
                    if (!customItem.properties.has("music_disc")) {
                        return;
                    }

                    MusicDiscData musicDisc = (MusicDiscData)customItem.properties.get("music_disc");
                    // Discs with no sound set are ignored and not consumed.
                    if (musicDisc.sound == null) {
                        return;
                    }

                    // A single-item clone is stored before the held item is consumed, so the
                    // stored copy doesn't depend on the held stack.
                    ItemStack stack = event.getItem().clone();
                    stack.setAmount(1);
                    String songName = PacketUtils.formatText(musicDisc.title);
                    event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Main.lang.get("now-playing").replace("{value}", songName)));
                    data.setItem(event.getClickedBlock(), stack);
                    data.setString(event.getClickedBlock(), "Song", musicDisc.sound);
                    SoundUtils.play(event.getClickedBlock().getLocation(), musicDisc.sound, SoundCategory.RECORDS, 1.0F, 1.0F);
                    ItemUtils.consume(event.getItem());
                    playingJukeboxes.put(event.getClickedBlock(), -1);
                } else {
                    this.ejectRecordAndStop(event.getClickedBlock(), data);
                }
            }
        }
    }

    @EventHandler(
            ignoreCancelled = true
    )
    void onBlockBreak(BlockBreakEvent event) {
        if (EventRegistry.isIgnored(event)) {
            return;
        }

        if (event.getBlock().getType() != Material.JUKEBOX) {
            return;
        }

        this.ejectRecordIfPresent(event.getBlock(), true);
    }

    /**
     * Does nothing unless the state store has a custom block entry and a Song at this block.
     */
    private void ejectRecordIfPresent(Block block, boolean untrack) {
        ChunkBlockData data = itemsAdder.getStateStore(block);
        if (!data.hasCustomBlock(block)) {
            return;
        }

        if (data.has(block, "Song")) {
            this.dropRecord(block, data, untrack);
        }
    }

    void ejectRecordAndStop(Block block, ChunkBlockData data) {
        this.dropRecord(block, data, true);
    }

    /**
     * Stops the stored sound by name, drops the stored disc at the block centre, then clears both
     * the Song key and the block's stored data.
     */
    void dropRecord(Block block, ChunkBlockData data, boolean untrack) {
        String songName = data.getString(block, "Song");
        SoundUtils.stop(block.getLocation(), SoundCategory.RECORDS, songName);
        ItemStack stack = data.getItem(block);
        block.getWorld().dropItemNaturally(BlockUtils.getCenter(block), stack);
        data.remove(block, "Song");
        data.remove(block);
        if (untrack) {
            this.playingJukeboxes.remove(block);
        }
    }
}
