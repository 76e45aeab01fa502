/*
 * Turns items whose properties contain "spawn_egg" into mob spawners through callbacks added to
 * the registry's eventCallbacks, which the registry calls with the event and the item involved.
 * Eating such an item spawns the mob in front of and above the player, and right-clicking a block
 * spawns it above that block. Either path cancels the vanilla event, spawns through the disguise
 * tracker or plain spawnEntity, and consumes one item itself.
 */
package ia.listeners;

import org.bukkit.Location;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class SpawnEggListener implements CustomListener {
    private final Plugin plugin;
    private final CustomRegistry registry;
    
    public SpawnEggListener(Plugin plugin, CustomRegistry registry) {
        this.plugin = plugin;
        this.registry = registry;
        
        EventRegistry.register(this, plugin);
        registry.eventCallbacks.add(new EventCallback(
            PlayerInteractEvent.class, 
            (originalEvent, originalItem, internalItem) -> onSpawnEggInteract(((PlayerInteractEvent) originalEvent), originalItem, internalItem)
        ));
        registry.eventCallbacks.add(new EventCallback(
                PlayerItemConsumeEvent.class,
                (originalEvent, originalItem, internalItem) -> onSpawnEggConsume(((PlayerItemConsumeEvent) originalEvent), originalItem, internalItem)
        ));
    }
    
    @HandlesCustomItem
    private void onSpawnEggConsume(PlayerItemConsumeEvent event, CustomItem customItem, ItemStack item) {
        if (!customItem.properties.has("spawn_egg")) return;
        SpawnEggBehaviour spawnEggData = ((SpawnEggBehaviour) customItem.properties.get("spawn_egg"));
        
        // Cancelling stops the vanilla eat; the item is taken by hand below.
        event.setCancelled(true);
        // Two blocks along the view direction, then two up; a player at (0, 64, 0) looking level
        // along +X gives (2, 66, 0).
        Location location = event.getPlayer().getLocation().clone().add(event.getPlayer().getLocation().clone()
                .getDirection().multiply(2).add(new Vector(0, 2, 0)));
        
        if (spawnEggData.usesDisguise())
            DisguiseDamageListener.getInstance().spawnTracked(spawnEggData.getMobType(), location);
        else
            location.getWorld().spawnEntity(location, spawnEggData.entityType);
        
        // The event's item is a copy: one is taken from the stack held in the hand that eats.
        ItemStack held = event.getPlayer().getInventory().getItemInMainHand();
        // The main hand is used when it holds an item similar to the eaten one; otherwise the off
        // hand is taken as the eating hand.
        ItemUtils.consume(held.isSimilar(event.getItem()) ? held : event.getPlayer().getInventory().getItemInOffHand());
    }
    
    @HandlesCustomItem
    private void onSpawnEggInteract(PlayerInteractEvent event, CustomItem customItem, ItemStack item) {
        // Callbacks are not @EventHandler methods, so cancellation and ignored events are checked
        // here by hand.
        if (event.isCancelled())
            return;
        
        if (EventRegistry.isIgnored(event))
            return;
        
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
        
        if (!customItem.properties.has("spawn_egg")) return;
        
        SpawnEggBehaviour spawnEggData = ((SpawnEggBehaviour) customItem.properties.get("spawn_egg"));
        
        event.setCancelled(true);
        // Two blocks above the clicked block's corner; a click on (10, 64, 10) spawns at (10, 66,
        // 10).
        Location location = event.getClickedBlock().getLocation().clone().add(0, 2, 0);
        
        if (spawnEggData.usesDisguise())
            DisguiseDamageListener.getInstance().spawnTracked(spawnEggData.getMobType(), location);
        else
            location.getWorld().spawnEntity(location, spawnEggData.entityType);
        
        ItemUtils.consume(event.getItem());
    }
}
