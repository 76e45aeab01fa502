/*
 * Takes over fire ticking, spreading, burning and removal for fire that comes from custom blocks.
 * Each fire position can have an entry in two CustomRegistry stores: the state store holds an
 * integer "fire_age", and the chunk data holds the custom block id whose fireAge becomes the
 * fire's visible age. onBlockSpread and onBlockBurn create these entries, onBlockPhysics ages fire
 * through updateFire, and fading or left-click removal clears both.
 */
package ia.listeners;

import java.util.Random;

import ia.nms.world.BlockChecks;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Fire;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;

public final class FireListener implements CustomListener {
    /**
     * Shared source for the chance rolls in updateFire and onBlockBurn.
     */
    Random random = new Random();

    @Override
    public void register(Plugin plugin) {
        EventRegistry.register(this, plugin);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockPhysics(BlockPhysicsEvent event) {
        if (event.getBlock().getType() == Material.FIRE) {
            // Fire physics is cancelled even when fire handling is off; when it is on, the block
            // serves as both base and fire.
            event.setCancelled(true);
            if (!CustomRegistry.getInstance().isFireHandlingEnabled()) return;
            Block block = event.getBlock();
            updateFire(block, block, (Fire) event.getBlock().getBlockData());
        }
    }

    // Ages the fire (tracked in "fire_age"), puts it out when it can no longer burn,
    // and shows the custom block's fire age on its block data.
    private void updateFire(Block baseBlock, Block fire, Fire fireBlockData) {
        Material block = fire.getRelative(BlockFace.DOWN).getType();
        // Fire on netherrack skips aging and extinguishing and only has its visible age set.
        if (block != Material.NETHERRACK) {
            ChunkBlockData chunkBlockData = CustomRegistry.getInstance().getStateStore(fire);
            int age;
            if (chunkBlockData.hasCustomBlock(fire)) {
                // nextInt(3)/2 is 1 only for a roll of 2, so the stored age grows about one tick
                // in three; for example, 14 becomes 15 on that roll, and Math.min holds it at 15.
                age = Math.min(15, chunkBlockData.getInt(fire, "fire_age") + random.nextInt(3) / 2);
                if (age <= 15) {
                    chunkBlockData.setInt(fire, "fire_age", age);
                }
            } else {
                // Fire with no stored entry starts from its vanilla age, which is copied into the
                // store.
                age = fireBlockData.getAge();
                chunkBlockData.setInt(fire, "fire_age", fireBlockData.getAge());
            }
            // Fully aged fire on a non-flammable base has a one in four chance to go out on each
            // update; both stores are cleared and the block becomes air without physics.
            if (age >= 15 && random.nextInt(4) == 0 && !block.isFlammable()) {
                chunkBlockData.remove(fire);
                CustomRegistry.getInstance().getChunkData(fire).remove(fire);
                fire.setType(Material.AIR, false);
                return;
            }
            boolean hasFlammableNeighbour = false;
            BlockFace[] faces = BlockUtils.FACES;
            for (BlockFace face : faces) {
                if (fire.getRelative(face).getType().isFlammable()) {
                    hasFlammableNeighbour = true;
                    break;
                }
            }
            // Without a flammable neighbour, fire dies once its age is over 3, or at any age when
            // the block below is not solid.
            if (!hasFlammableNeighbour && (age > 3 || !fire.getRelative(BlockFace.DOWN).getType().isSolid())) {
                chunkBlockData.remove(fire);
                CustomRegistry.getInstance().getChunkData(fire).remove(fire);
                fire.setType(Material.AIR, false);
                return;
            }
        }
        ChunkBlockData chunkBlockData = CustomRegistry.getInstance().getChunkData(fire);
        // Fire with no custom id is shown at age 0, while custom fire shows its ContentEntry's
        // fireAge instead of the stored age.
        if (chunkBlockData == null || !chunkBlockData.hasCustomBlock(baseBlock)) {
            if (fireBlockData.getAge() > 0) {
                fireBlockData.setAge(0);
                fire.setBlockData(fireBlockData);
            }
        } else {
            ContentEntry customBlock;
            try {
                customBlock = (ContentEntry) CustomRegistry.getInstance().getCustomItem(chunkBlockData.getBlockId(baseBlock));
            } catch (ClassCastException e) {
                return;
            }
            if (customBlock == null) return;
            fireBlockData.setAge(customBlock.blockSettings.fireAge);
            fire.setBlockData(fireBlockData);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockSpread(BlockSpreadEvent event) {
        if (event.getNewState().getType() != Material.FIRE) return;
        Block source = event.getSource();
        Block fire = event.getBlock();
        ChunkBlockData chunkBlockData = CustomRegistry.getInstance().getChunkData(source);
        // Spread from a custom block replaces the vanilla spread: the new fire gets its starting
        // age in the state store, the source's id in the chunk data, and that id's fireAge as its
        // visible age.
        if (chunkBlockData.hasCustomBlock(source)) {
            event.setCancelled(true);
            Fire fireBlockData = (Fire) event.getNewState().getBlockData();
            CustomRegistry.getInstance().getStateStore(fire).setInt(fire, "fire_age", fireBlockData.getAge());
            ContentEntry customBlock = (ContentEntry) CustomRegistry.getInstance().getCustomItem(chunkBlockData.getBlockId(source));
            // With no matching entry the spread stays cancelled and only the fire_age value is
            // written.
            if (customBlock == null) return;
            fireBlockData.setAge(customBlock.blockSettings.fireAge);
            CustomRegistry.getInstance().getChunkData(fire).setId(fire, customBlock.getNamespacedID());
            fire.setBlockData(fireBlockData);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockBurn(BlockBurnEvent event) {
        Block source = event.getIgnitingBlock();
        Block fire = event.getBlock();
        ChunkBlockData chunkBlockData = CustomRegistry.getInstance().getChunkData(source);
        if (!chunkBlockData.hasCustomBlock(source)) return;
        event.setCancelled(true);
        ContentEntry customBlock = (ContentEntry) CustomRegistry.getInstance().getCustomItem(chunkBlockData.getBlockId(source));
        if (customBlock == null) return;
        int age = ((Fire) source.getBlockData()).getAge();
        // The chance is 5 in age + 10, with the age taken from the igniting fire: 50% at age 0 and
        // 20% at age 15. A win at a spot that BlockChecks does not block turns the burnt block
        // into fire with stored age 0, the source's id and the custom fireAge.
        if (random.nextInt(age + 10) < 5 && !BlockChecks.isBlocked(fire)) {
            fire.setType(Material.FIRE);
            if (!(fire.getBlockData() instanceof Fire)) return;
            Fire fireBlockData = (Fire) fire.getBlockData();
            CustomRegistry.getInstance().getStateStore(fire).setInt(fire, "fire_age", 0);
            fireBlockData.setAge(customBlock.blockSettings.fireAge);
            CustomRegistry.getInstance().getChunkData(fire).setId(fire, customBlock.getNamespacedID());
            fire.setBlockData(fireBlockData);
        } else {
            // A lost roll or a blocked spot consumes the burnt block. TNT is primed instead,
            // unless protection hooks are enabled and forbid an explosion there, in which case the
            // TNT stays.
            if (fire.getType() != Material.TNT) {
                fire.setType(Material.AIR);
            } else {
                if (ProtectionHooks.protectionEnabled && !ProtectionHooks.canExplode(fire)) {
                    return;
                }

                fire.setType(Material.AIR);
                fire.getWorld().spawn(fire.getLocation(), TNTPrimed.class);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockFade(BlockFadeEvent event) {
        if (event.getBlock().getType() != Material.FIRE) return;
        ChunkBlockData chunkData = CustomRegistry.getInstance().getChunkData(event.getBlock());
        ChunkBlockData fireBlockData = CustomRegistry.getInstance().getStateStore(event.getBlock());
        // Fading fire loses both its custom id and its stored fire_age.
        chunkData.remove(event.getBlock());
        fireBlockData.remove(event.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;
        // Off-hand calls are skipped so that a click is handled once, and a player allowed to
        // break the clicked fire clears both store entries.
        if (event.getHand() == EquipmentSlot.OFF_HAND) return;
        if (event.getClickedBlock() == null) return;
        if (event.getClickedBlock().getType() != Material.FIRE) return;
        if (BlockUtils.canBreak(event.getClickedBlock(), event.getPlayer())) {
            CustomRegistry.getInstance().getChunkData(event.getClickedBlock()).remove(event.getClickedBlock());
            CustomRegistry.getInstance().getStateStore(event.getClickedBlock()).remove(event.getClickedBlock());
        }
    }
}
