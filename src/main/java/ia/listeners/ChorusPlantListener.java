/*
 * Keeps vanilla chorus plant behaviour from disturbing custom blocks that sit on chorus plants.
 * Breaks, bucket use, projectile hits and chorus fruit drops are checked against CustomRegistry
 * and cancelled or redirected when a custom block is involved. Placed blocks whose material
 * ContentEntry.requiresUpdate accepts get their block data resent through NmsBlocks.
 */
package ia.listeners;

import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import ia.nms.block.NmsBlocks;
import ia.nms.entity.ArmorStandLocker;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.plugin.Plugin;

public final class ChorusPlantListener implements CustomListener {
    @Override
    public void register(Plugin plugin) {
        EventRegistry.register(this, plugin);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockBreak(BlockBreakEvent event) {
        if (EventRegistry.isIgnored(event)) return;
        if (event.getBlock().getType() != Material.CHORUS_PLANT) return;
        // A chorus plant with no chorus plant above and a non-air block below is handled as a
        // custom block: the vanilla break is cancelled, the block is cleared silently and
        // chorusBlocks handles the break at its location. Any other chorus plant becomes air with
        // physics applied.
        if (event.getBlock().getRelative(BlockFace.UP).getType() != Material.CHORUS_PLANT && event.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR) {
            event.setCancelled(true);
            NmsBlocks.getWorldAccess().setBlockSilently(event.getBlock(), Material.AIR);
            CustomRegistry.getInstance().chorusBlocks.handleBreak(event.getBlock().getLocation());
        } else {
            event.getBlock().setType(Material.AIR, true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onItemSpawn(ItemSpawnEvent event) {
        if (event.getEntity().getItemStack().getType() != Material.CHORUS_FRUIT) return;
        // Chorus fruit is suppressed when it spawns inside a custom block or a block that
        // chorusBlocks tracks.
        if (CustomRegistry.isCustomBlock(event.getLocation().getBlock()) || CustomRegistry.getInstance().chorusBlocks.contains(event.getLocation().getBlock())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    private void onProjectileHit(ProjectileHitEvent event) {
        if (event.getHitBlock() == null) return;
        if (event.getHitBlock().getType() != Material.CHORUS_PLANT) return;
        // Only projectiles hitting a chorus plant that holds a custom block are passed to
        // ArmorStandLocker.setLocked.
        if (!CustomRegistry.getInstance().getChunkData(event.getHitBlock()).hasCustomBlock(event.getHitBlock())) return;
        ArmorStandLocker.setLocked(event.getEntity(), true);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    private void onCustomBlockInteract(CustomBlockInteractEvent event) {
        if (event.getItem() == null) return;
        if (event.getItem().getType() != Material.WATER_BUCKET) return;
        // LOWEST priority sets the cancel before later handlers run, and only a water bucket used
        // on a REAL_TRANSPARENT or REAL_WIRE custom block is cancelled.
        if (event.internal.transparencyType == TransparencyType.REAL_TRANSPARENT || event.internal.transparencyType == TransparencyType.REAL_WIRE) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBucketEmpty(PlayerBucketEmptyEvent event) {
        if (event.getBlockClicked().getType() != Material.CHORUS_PLANT) return;
        // Buckets emptied onto other clicked blocks are left alone.
        if (!CustomRegistry.getInstance().getChunkData(event.getBlockClicked()).hasCustomBlock(event.getBlockClicked())) return;
        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBlockPlace(BlockPlaceEvent event) {
        if (EventRegistry.isIgnored(event)) return;
        if (PlayerUtils.shouldIgnore(event.getPlayer())) return;
        // Ignored events and ignored players are skipped first, and then only materials that need
        // an update are resent with the block's current data.
        if (!ContentEntry.requiresUpdate(event.getBlockPlaced().getType())) return;
        NmsBlocks.updateBlock(event.getBlock(), event.getBlock().getBlockData());
    }
}
