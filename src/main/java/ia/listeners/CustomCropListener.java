/*
 * Ties crop blocks planted from registered seed items to their item ID in a per-chunk state store,
 * then turns the vanilla ways such a block can vanish into custom drops. Placement writes the
 * "NamespacedID" key, and breaking, water flow and farmland fading each read it back. Each of
 * those three drops either the crop item or its harvest, depending on whether the block is fully
 * grown, and removes the stored entry so it does not outlive the block. Right-clicking a marked
 * sweet berry bush harvests it, and contact damage from any marked block is cancelled.
 */
package ia.listeners;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Levelled;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CustomCropListener implements CustomListener {
    final Plugin plugin;
    final CustomRegistry registry;
    
    public CustomCropListener(Plugin plugin, CustomRegistry registry) {
        this.plugin = plugin;
        this.registry = registry;
        EventRegistry.register(this, plugin);
    }
    
    /**
     * With HIGHEST priority and ignoreCancelled, the ID is stored only for placements that every
     * earlier handler let through.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    void onBlockPlace(BlockPlaceEvent event) {
        if (EventRegistry.isIgnored(event))
            return;
        
        if (!registry.isCropSeed(event.getItemInHand()))
            return;
        
        String namespacedID = CustomItem.getNamespacedID(event.getItemInHand());
        // The key written here is what every other handler in this class reads back to tell a
        // custom crop from a vanilla one.
        registry.getStateStore(event.getBlockPlaced()).setString(event.getBlockPlaced(), "NamespacedID", namespacedID);
        // The cast relies on isCropSeed having accepted the held item, so its ID is expected to
        // resolve to a CustomCrop.
        CustomCrop customCrop = ((CustomCrop) registry.getCustomItem(namespacedID));
        customCrop.onPlaced(event.getBlockPlaced());
    }
    
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    void onBlockBreak(BlockBreakEvent event) {
        if (EventRegistry.isIgnored(event))
            return;
        
        Block block = event.getBlock();
        
        if (CustomCrop.isCropBlock(block)) {
            ChunkBlockData data = registry.getStateStore(block);
            if (!data.hasCustomBlock(block))
                return;
            
            // Vanilla drops are suppressed for every marked crop, even when the ID is unknown and
            // only a warning is logged below.
            event.setDropItems(false);
            
            String namespacedID = data.getString(block, "NamespacedID");
            // Returns null when the stored ID does not resolve to a CustomCrop, which leads to the
            // warning branch instead of a cast failure.
            CustomCrop customCrop = (CustomCrop) registry.getItemOfType(CustomCrop.class, namespacedID);
            if (customCrop != null) {
                if (EntityUtils.isFullyGrown(block))
                    customCrop.dropHarvestWithTool(event.getPlayer().getItemInHand(), block.getLocation());
                else {
                    // An unripe crop gives back a copy of the crop item instead of a harvest.
                    ItemStack itemStack = customCrop.clone();
                    BlockUtils.dropItem(block.getLocation(), itemStack.clone());
                }
            } else {
                ConsoleLogger.warn(event.getPlayer().getName() + " mined unknown crop " + namespacedID + " " + BlockUtils.describe(block.getLocation()));
            }

            // The entry is removed in both branches, so a later block at the same position is not
            // mistaken for this crop.
            data.remove(block);
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onWaterFlow(BlockFromToEvent event) {
        // Only flowing water washes crops out; any other liquid is left to vanilla.
        if (event.getBlock().getType() != Material.WATER)
            return;
        
        // Despite its name, this is the location of the block the water flows into, i.e. the crop
        // itself.
        Location sourceLocation = event.getToBlock().getLocation();
        Block block = event.getToBlock();
        
        if (!CustomCrop.isCropBlock(block))
            return;
        
        ChunkBlockData data = registry.getStateStore(block);
        if (!data.hasCustomBlock(block))
            return;
        
        // Cancelling stops vanilla from washing the crop away with its own drops; the block is
        // replaced by hand below.
        event.setCancelled(true);
        
        if (!EntityUtils.isFullyGrown(event.getToBlock())) {
            String namespacedID = data.getString(block, "NamespacedID");
            CustomCrop customCrop = (CustomCrop) registry.getCustomItem(namespacedID).clone();
            
            // The amount comes from PacketUtils.randomInt(0, 3), so the number of items returned
            // varies per washout.
            customCrop.setAmount(PacketUtils.randomInt(0, 3));
            BlockUtils.dropItem(sourceLocation, customCrop);
        } else {
            String namespacedID = data.getString(block, "NamespacedID");
            CustomCrop customCrop = (CustomCrop) registry.getCustomItem(namespacedID).clone();
            customCrop.dropHarvest(block.getLocation());
        }
        
        // Replace the washed away crop with a shallow water block
        event.getToBlock().setType(Material.WATER);
        
        // Once the type is WATER the block data is Levelled, so the cast holds; level 1 is flowing
        // water rather than a source (level 0), so the washout does not create a new water source.
        Levelled waterLevel = (Levelled) event.getToBlock().getBlockData();
        waterLevel.setLevel(1);
        event.getToBlock().setBlockData(waterLevel);
        
        data.remove(block);
    }
    
    /**
     * Farmland drying into dirt would otherwise leave the crop above it without support.
     */
    @EventHandler(ignoreCancelled = true)
    public void onFarmlandFade(BlockFadeEvent event) {
        Block block = event.getBlock();
        if (block == null)
            return;
        
        if (block.getType() != Material.FARMLAND)
            return;
        
        Block cropBlock = block.getRelative(BlockFace.UP);
        Location cropLocation = cropBlock.getLocation();
        
        if (!CustomCrop.isCropBlock(cropBlock))
            return;
        
        ChunkBlockData data = registry.getStateStore(cropBlock);
        if (!data.hasCustomBlock(cropBlock))
            return;
        
        if (!EntityUtils.isFullyGrown(cropBlock)) {
            String namespacedID = data.getString(cropBlock, "NamespacedID");
            CustomCrop customCrop = (CustomCrop) registry.getCustomItem(namespacedID).clone();
            
            customCrop.setAmount(PacketUtils.randomInt(0, 3));
            BlockUtils.dropItem(cropLocation, customCrop);
        } else {
            String namespacedID = data.getString(cropBlock, "NamespacedID");
            CustomCrop customCrop = (CustomCrop) registry.getCustomItem(namespacedID).clone();
            customCrop.dropHarvest(cropLocation);
        }
        
        // The crop is cleared before the farmland becomes dirt, so it is already gone when its
        // support changes and no vanilla drop follows.
        event.setCancelled(true);
        cropBlock.setType(Material.AIR);
        block.setType(Material.DIRT);
        
        data.remove(cropBlock);
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSweetBerryInteract(PlayerInteractEvent event) {
        // Cancellation is checked by hand because a denied block use must also stop the harvest.
        if (event.isCancelled() || event.useInteractedBlock() == Event.Result.DENY)
            return;
        
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
        
        Block clickedBlock = event.getClickedBlock();
        if (clickedBlock == null)
            return;
        
        if (clickedBlock.getType() == Material.SWEET_BERRY_BUSH) {
            ChunkBlockData data = registry.getStateStore(clickedBlock);
            if (!data.hasCustomBlock(clickedBlock))
                return;
            
            // On an unripe bush, bone meal passes through so vanilla fertilising still works,
            // while any other right click is cancelled.
            if (!EntityUtils.isFullyGrown(clickedBlock)) {
                if (event.getItem() != null && event.getItem().getType() == Material.BONE_MEAL)
                    return;
                else {
                    event.setCancelled(true);
                    return;
                }
            }
            
            event.setCancelled(true);
            // Resetting to age 1 leaves the bush in place to regrow, as vanilla picking does.
            EntityUtils.setAge(clickedBlock, 1);
            
            String namespacedID = data.getString(clickedBlock, "NamespacedID");
            CustomCrop customCrop = (CustomCrop) registry.getCustomItem(namespacedID);
            customCrop.dropHarvest(clickedBlock.getLocation());
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onCropContactDamage(EntityDamageByBlockEvent event) {
        // Only CONTACT damage is handled, the cause used for touching blocks such as berry bushes.
        if (event.getCause() != EntityDamageEvent.DamageCause.CONTACT)
            return;
        
        ChunkBlockData data = registry.getStateStore(event.getDamager());
        if (data.hasCustomBlock(event.getDamager())) {
            event.setCancelled(true);
            // Damage is zeroed as well as cancelled.
            event.setDamage(0.0D);
        }
    }
}
