/*
 * Places and removes custom liquids from items with the "liquid_bucket" property. Placing writes
 * plain water one tick later and stores four per-block keys in the chunk liquid store: bucket ID,
 * liquid ID, original biome and custom biome. It also gives the linked blocks the liquid's custom
 * biome. restoreLiquid undoes this by resetting biomes, deleting the entry and returning the
 * bucket ID. It runs when a placed block replaces the liquid, a falling block lands in it, or a
 * bucket is filled from it, in which case the custom bucket is handed out. Other handlers block
 * pistons from moving stored liquid, limit water flow around it and cancel drinking the bucket
 * item.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import ia.nms.biome.BiomeHelper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event.Result;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.FluidLevelChangeEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class LiquidBucketListener implements CustomListener {
    private final Plugin plugin;
    private final CustomRegistry manager;

    public LiquidBucketListener(Plugin plugin, CustomRegistry manager) {
        this.plugin = plugin;
        this.manager = manager;
        EventRegistry.register(this, plugin);
        manager.eventCallbacks.add(new EventCallback(PlayerInteractEvent.class, (event, customItem, itemStack) -> onBucketUse((PlayerInteractEvent) event, customItem, itemStack)));
        manager.eventCallbacks.add(new EventCallback(PlayerItemConsumeEvent.class, (event, customItem, itemStack) -> onItemConsume((PlayerItemConsumeEvent) event, customItem, itemStack)));
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onBlockPlace(BlockPlaceEvent event) {
        if (EventRegistry.isIgnored(event)) return;
        // The replaced state's type is passed as the previous type, so restoreLiquid acts only
        // when the placed block replaced a liquid.
        final BlockState oldBlock = event.getBlockReplacedState();
        restoreLiquid(event.getBlockReplacedState().getBlock(), oldBlock.getType());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onPistonExtend(BlockPistonExtendEvent event) {
        // The first stored liquid block found among the pushed blocks cancels the whole push.
        for (Block block : event.getBlocks()) {
            if (CustomLiquid.isLiquid(block)) {
                final ChunkBlockData chunkData = manager.getLiquidStore(block.getChunk());
                if (chunkData.hasCustomBlock(block)) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onFallingBlockChange(EntityChangeBlockEvent event) {
        if (event.getEntityType() != EntityType.FALLING_BLOCK) return;
        // The landing only restores the liquid when the falling block turns into a solid block,
        // and the block's current type is still the liquid it replaces.
        if (!event.getTo().isSolid()) return;
        restoreLiquid(event.getBlock(), event.getBlock().getType());
    }


    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void onBucketFill(PlayerBucketFillEvent event) {
        final Block block = event.getBlock();

        // For a stored liquid, filling returns the custom bucket's ID and clears the entry. For
        // any other block the vanilla filled bucket is kept.
        final String liquidNamespacedID = restoreLiquid(block, block.getType());

        if (liquidNamespacedID != null) {
            final ItemStack bucket = CustomRegistry.getInstance().getItemStack(liquidNamespacedID);
            event.setItemStack(bucket);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onFluidFlow(BlockFromToEvent event) {
        final Block fromBlock = event.getBlock();
        final Block toBlock = event.getToBlock();

        // Only apply to water flow
        if (fromBlock.getType() != Material.WATER) return;
        // Only flow from stored water into plain AIR is considered.
        if (toBlock.getType() != Material.AIR) return;

        final ChunkBlockData chunkData = manager.getLiquidStore(fromBlock.getChunk());
        if (!chunkData.hasCustomBlock(fromBlock)) return;

        // Prevent the flow if the target has multiple water neighbors
        if (!hasMultipleWaterNeighbors(toBlock)) return;

        event.setCancelled(true);

        // Set the target block to water level 1
        final Levelled waterData = (Levelled) Material.WATER.createBlockData();
        waterData.setLevel(1);
        // The false flag applies the block data without a physics update, so setting it does not
        // trigger the flow chain again at once.
        toBlock.setBlockData(waterData, false);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onFluidLevelChange(FluidLevelChangeEvent event) {
        if (event.getBlock().getType() != Material.WATER) return;

        final Block block = event.getBlock();

        // Check if this block has multiple water neighbors
        if (!hasMultipleWaterNeighbors(block)) return;

        if (!(event.getNewData() instanceof org.bukkit.block.data.Levelled)) return;

        final boolean isLinked = hasLinkedWater(block);
        if (isLinked) event.setCancelled(true);

    }

    @HandlesCustomItem
    private void onItemConsume(PlayerItemConsumeEvent event, CustomItem customItem, ItemStack itemStack) {
        if (!customItem.properties.has("liquid_bucket")) return;
        // Cancelling stops the liquid bucket item from being drunk or emptied as a consumable.
        event.setCancelled(true);
    }

    @HandlesCustomItem
    private void onBucketUse(PlayerInteractEvent event, CustomItem customItem, ItemStack itemStack) {
        // DENY means interaction with the block was refused, such as by another handler, so no
        // liquid is placed.
        if (event.useInteractedBlock() == Result.DENY) return;
        if (EventRegistry.isIgnored(event)) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // getClickedBlock is not null here because only RIGHT_CLICK_BLOCK reaches this line, and
        // the liquid goes into the block on the clicked face.
        final Block lookingAt = event.getClickedBlock().getRelative(event.getBlockFace());
        if (!customItem.properties.has("liquid_bucket")) return;
        if (!BlockUtils.canPlace(lookingAt, event.getPlayer())) return;

        final CustomLiquid behaviour = (CustomLiquid) customItem.properties.get("liquid_bucket");
        final Location placeAt = event.getClickedBlock().getRelative(event.getBlockFace()).getLocation();
        Block target = placeAt.getBlock();

        // Placement is allowed in any air variant or any non-solid block.
        if (target.getType() == Material.AIR || target.getType() == Material.CAVE_AIR || target.getType() == Material.VOID_AIR || !target.getType().isSolid()) {
            // A liquid whose biome cannot be looked up is not placed. Instead an error is logged
            // and the player is told to have the server restarted.
            if (BiomeHelper.getBridge().lookupBiome(behaviour.getResource().getNamespace(), behaviour.getResource().getId()) != null) {
                // Don't place liquid if another liquid is close to our liquid.
                final ChunkBlockData chunkBlockData = manager.getLiquidStore(placeAt);
                // Any stored liquid ID of a different kind in the target chunk aborts placement,
                // while IDs equal to this liquid's are skipped by continue.
                if (chunkBlockData.hasChunkData(placeAt.getChunk())) {
                    final Iterable<String> namespacedIDs = chunkBlockData.getList(placeAt.getChunk(), "LiquidNamespacedID");
                    for (String namespacedID : namespacedIDs) {
                        if (behaviour.getResource().getNamespacedID().equals(namespacedID)) {
                            // Liquids of same kind still ok
                            continue;
                        }
                        ConsoleLogger.send(event.getPlayer(), Main.lang.get("liquid-bucket-place-near-error"));
                        return;
                    }
                }

                // The same different-kind check repeats for each chunk that
                // BlockUtils.getChunksAround returns for radius 5 around the target.
                for (Chunk c : BlockUtils.getChunksAround(lookingAt.getLocation(), 5)) {
                    final Iterable<String> namespacedIDs = manager.getLiquidStore(c).getList(c, "LiquidNamespacedID");
                    for (String namespacedID : namespacedIDs) {
                        if (behaviour.getResource().getNamespacedID().equals(namespacedID)) {
                            // Liquids of same kind still ok
                            continue;
                        }
                        ConsoleLogger.send(event.getPlayer(), Main.lang.get("liquid-bucket-place-near-error"));
                        return;
                    }
                }

                final ChunkBlockData liquidStore = manager.getLiquidStore(lookingAt.getChunk());
                // The biome at the target becomes the original biome, with PLAINS as the default.
                String originalBiome = BiomeHelper.getBiomeOrDefault(lookingAt, Biome.PLAINS).getKey().toString();
                // Inside an earlier liquid's biome area (its blocks and their 4x4x4 biome cells) Bukkit
                // reports CUSTOM: the original biome is the one that liquid stored.
                for (int x = -4; x <= 4; x++) for (int y = -4; y <= 4; y++) for (int z = -4; z <= 4; z++) {
                    final Block earlier = lookingAt.getRelative(x, y, z);
                    if (originalBiome.equals(Biome.CUSTOM.getKey().toString()) && manager.getLiquidStore(earlier.getChunk()).has(earlier, "OriginalBiome")) {
                        originalBiome = manager.getLiquidStore(earlier.getChunk()).getString(earlier, "OriginalBiome");
                    }
                }
                // All four keys are written to the store of the target's chunk, keyed by the
                // target block.
                liquidStore.setString(lookingAt, "LiquidBucketNamespacedID", customItem.getNamespacedID());
                liquidStore.setString(lookingAt, "LiquidNamespacedID", behaviour.getResource().getNamespacedID());
                liquidStore.setString(lookingAt, "OriginalBiome", originalBiome);
                liquidStore.setString(lookingAt, "CustomBiome", behaviour.getResource().getNamespacedID());

                // The liquid's custom biome is applied to every block that
                // BlockUtils.getLinkedBlocks returns for the target.
                BiomeHelper.getBridge().setBlocksBiome(BlockUtils.getLinkedBlocks(lookingAt), behaviour.getResource().getNamespace(), behaviour.getResource().getId());

                // Water is written one tick later through Scheduler.runLater, after this interact
                // event has finished.
                Scheduler.runLater(() -> placeAt.getBlock().setType(Material.WATER), 1L);

                // Outside creative mode the liquid bucket is consumed and an empty bucket is added
                // to the inventory.
                if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                    ItemUtils.consume(event.getItem());
                    event.getPlayer().getInventory().addItem(new ItemStack(Material.BUCKET));
                }
                return;
            }
            ConsoleLogger.error("Fluid " + behaviour.getResource().getNamespacedID() + " is not completely registered. Please restart the server.");
            ConsoleLogger.send(event.getPlayer(), ChatColor.RED + "Fluid " + behaviour.getResource().getNamespacedID() + " is not completely registered. Please ask an admin to restart the server.");
        }
    }

    /**
     * Only the four horizontal faces are checked, so water above or below never counts as a
     * neighbour.
     */
    final static BlockFace[] horizontalFaces = new BlockFace[]{
            BlockFace.NORTH,
            BlockFace.EAST,
            BlockFace.SOUTH,
            BlockFace.WEST
    };

    /**
     * The loop returns true as soon as a second water neighbour is found, such as water to the
     * north and east, so the final return is reached only with a count below 2.
     */
    private boolean hasMultipleWaterNeighbors(Block block) {
        int waterCount = 0;
        for (BlockFace face : horizontalFaces) {
            if (block.getRelative(face, 1).getType() == Material.WATER) {
                waterCount++;
                if (waterCount >= 2) return true;
            }
        }
        return waterCount >= 2;
    }

    private List<Block> getAdjacentWater(Block block) {
        List<Block> waterBlocks = new ArrayList<>();

        for (BlockFace face : horizontalFaces) {
            Block relative = block.getRelative(face);
            if (relative.getType() == Material.WATER) {
                waterBlocks.add(relative);
            }
        }

        return waterBlocks;
    }

    /**
     * The store lookup uses the given block rather than the linked one, so the result is true when
     * the block itself is stored and at least one linked block is water.
     */
    private boolean hasLinkedWater(Block block) {
        final List<Block> blocks = BlockUtils.getLinkedBlocks(block);
        for (Block linked : blocks) {
            if (linked.getType() == Material.WATER) {
                if (manager.getLiquidStore(block.getChunk()).hasCustomBlock(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the previous type was not a liquid or the block has no stored entry.
     * Otherwise it returns the stored bucket ID after resetting biomes.
     */
    private String restoreLiquid(Block block, Material previousType) {
        if (!CustomLiquid.isLiquid(previousType)) return null;
        final ChunkBlockData chunkBlockData = manager.getLiquidStore(block.getChunk());
        if (!chunkBlockData.hasCustomBlock(block)) return null;
        String liquidNamespacedID = chunkBlockData.getString(block, "LiquidBucketNamespacedID");
        // The biome keys are split on ":" into namespace and key, so "minecraft:plains" gives
        // ["minecraft", "plains"], and indices 0 and 1 are used below.
        String[] originalBiomes = chunkBlockData.getString(block, "OriginalBiome").split(":");
        String[] customBiomes = chunkBlockData.getString(block, "CustomBiome").split(":");

        List<Block> otherLiquidsBlocks = new ArrayList<>();
        List<Block> refreshBlocks = new ArrayList<>();
        List<Block> linkedBlocks = BlockUtils.getLinkedBlocks(block);

        // Blocks touching another placed liquid keep the custom biome, the rest get the original one back
        for (Block b :  linkedBlocks) {
            refreshBlocks.add(b);
            List<Block> neighbours = BlockUtils.getConnected(b, true, false);
            for (Block b2 : neighbours) {
                if (chunkBlockData.hasCustomBlock(b2)) {
                    // The block being restored is excluded, so only a different stored liquid
                    // keeps a linked block in its custom biome.
                    if (!b2.getLocation().equals(block.getLocation())) {
                        otherLiquidsBlocks.add(b2);
                        refreshBlocks.remove(b);
                        // One other stored neighbour is enough, so the search stops for this
                        // block.
                        break;
                    }
                }
            }
        }

        List<Chunk> chunks = new ArrayList<>();
        for (Block b2 : refreshBlocks) {
            // Biomes are set with the refresh flag false, and the chunks are refreshed together
            // afterwards.
            BiomeHelper.getBridge().setLocationBiomeAndRefresh(b2.getLocation(), originalBiomes[0], originalBiomes[1], false);
            // One chunk entry is added per block, so a chunk holding several blocks is refreshed
            // once per block.
            chunks.add(b2.getChunk());
        }

        for (Block b2 : otherLiquidsBlocks) {
            BiomeHelper.getBridge().setLocationBiomeAndRefresh(b2.getLocation(), customBiomes[0], customBiomes[1], false);
            chunks.add(b2.getChunk());
        }

        if (chunks.size() > 0) {
            for (Chunk chunk : chunks) {
                BiomeHelper.getBridge().refreshChunk(chunk);
            }
        }
        // The entry is removed only after the biomes are reset, because the keys above are read
        // from it first.
        chunkBlockData.remove(block);
        return liquidNamespacedID;
    }
}
