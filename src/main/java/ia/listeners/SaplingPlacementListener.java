/*
 * Turns use of a custom item with a "sapling" property into planting. A right-click on a block or
 * a block place event is cancelled and handed to the item's SaplingPlanter. Both handlers are
 * added to the registry's eventCallbacks, which pass in the matching custom item and the item
 * stack.
 */
package ia.listeners;

import org.bukkit.block.BlockFace;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class SaplingPlacementListener implements CustomListener {
   private final Plugin plugin;
   private final CustomRegistry manager;

   public SaplingPlacementListener(Plugin plugin, CustomRegistry blocksManager) {
      this.plugin = plugin;
      this.manager = blocksManager;
      EventRegistry.register(this, plugin);
      blocksManager.eventCallbacks.add(new EventCallback(PlayerInteractEvent.class, (event, item, itemStack) -> {
         this.onInteract((PlayerInteractEvent)event, item, itemStack);
      }));
      blocksManager.eventCallbacks.add(new EventCallback(BlockPlaceEvent.class, (event, item, itemStack) -> {
         this.onBlockPlace((BlockPlaceEvent)event, item, itemStack);
      }));
   }

   @HandlesCustomItem
   private void onInteract(PlayerInteractEvent event, CustomItem ourSapling, ItemStack eventItem) {
      if (!event.isCancelled()) {
         // Only the interact path skips events that EventRegistry marks as ignored; the place path
         // has no such check.
         if (!EventRegistry.isIgnored(event)) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
               if (ourSapling.properties.has("sapling")) {
                  SaplingPlanter thisPlanter = (SaplingPlanter)ourSapling.properties.get("sapling");
                  // Cancelling stops the vanilla interaction, and the planter targets the block
                  // above the clicked face's block.
                  event.setCancelled(true);
                  thisPlanter.plant(eventItem, event.getPlayer(), event.getClickedBlock().getRelative(BlockFace.UP));
               }
            }
         }
      }
   }

   @HandlesCustomItem
   private void onBlockPlace(BlockPlaceEvent event, CustomItem ourSapling, ItemStack eventItem) {
      if (!event.isCancelled()) {
         if (ourSapling.properties.has("sapling")) {
            SaplingPlanter thisPlanter = (SaplingPlanter)ourSapling.properties.get("sapling");
            // Unlike the interact path, this targets the placed block's own position.
            event.setCancelled(true);
            thisPlanter.plant(eventItem, event.getPlayer(), event.getBlockPlaced().getLocation().getBlock());
         }
      }
   }
}
