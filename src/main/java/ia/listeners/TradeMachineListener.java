/*
 * Opens trade menus for two kinds of trade machine after sneak, protection and permission checks,
 * and records each player who opens one in tradingPlayers. Furniture machines are armor stands or
 * item frames holding an item with "furniture_trade_machine", and block machines are custom blocks
 * with "block_trade_machine". When a recorded player takes a merchant result, the inputs are
 * checked against the selected recipe's custom requirements and the input enchantments are copied
 * onto the result. Entries leave the map when a merchant inventory closes or the player quits, and
 * the weak keys also let it drop collected players.
 */
package ia.listeners;

import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.ProtectionPlugins;
import dev.lone.itemsadder.Permissions;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.Plugin;

public class TradeMachineListener implements CustomListener {
    private final CustomRegistry registry;
    
    /**
     * Only key presence is read; the stored behaviour value is never looked up again.
     */
    final WeakHashMap<HumanEntity, Object> tradingPlayers = new WeakHashMap<>();
    
    public TradeMachineListener(Plugin plugin, CustomRegistry registry) {
        this.registry = registry;
        
        EventRegistry.register(this, plugin);
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    void onInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if (EventRegistry.isIgnored(event)) return;
        
        // Sneaking players are passed over, leaving the interaction to vanilla and other handlers.
        if (event.getPlayer().isSneaking()) return;
        if (!(event.getRightClicked() instanceof ArmorStand))
            return;
        
        if (!ProtectionPlugins.canInteract_tradeMachineArmorstand(event)) {
            return;
        }
        
        ItemStack helmet = ((ArmorStand) event.getRightClicked()).getHelmet();
        if (helmet == null) return;
        if (!CustomItem.isCustomItem(helmet)) return;
        
        CustomItem customItem = CustomRegistry.getInstance().getCustomItem(helmet);
        if (customItem == null) return;
        
        if (!customItem.properties.has("furniture_trade_machine")) return;
        // The interaction is cancelled before the permission check, so a player without permission
        // still cannot manipulate the armor stand.
        event.setCancelled(true);
        
        FurnitureTradeMachineBehaviour tradeMachine = ((FurnitureTradeMachineBehaviour) customItem.properties.get("furniture_trade_machine"));
        if (!Permissions.hasPermission((CommandSender) event.getPlayer(), tradeMachine.getPermission())) return;
        
        // The player is recorded before the menu opens so that onMerchantClick already recognises
        // their clicks.
        tradingPlayers.put(event.getPlayer(), tradeMachine);
        tradeMachine.open(event.getPlayer());
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    void onInteractWithBarrier(PlayerInteractEvent event) {
        if (EventRegistry.isIgnored(event)) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (event.getPlayer().isSneaking()) return;
        if (event.useInteractedBlock() == Event.Result.DENY) return;
        // A right click on a barrier is resolved to the furniture entity the player is aiming at.
        if (event.getClickedBlock().getType() != Material.BARRIER) return;

        Entity targetEntity = FurnitureEntities.getTargeted(event.getPlayer());
        if (targetEntity == null) return;

        // The event's cancelled state is passed along so the protection check can take earlier
        // denials into account.
        if (!ProtectionPlugins.canInteract_tradeMachineArmorstand(event.getPlayer(), targetEntity, event.isCancelled())) {
            return;
        }

        ItemStack heldItem;
        
        if (targetEntity instanceof ArmorStand)
            heldItem = ((ArmorStand) targetEntity).getHelmet();
        else
            heldItem = ((ItemFrame) targetEntity).getItem();
        
        if (!CustomItem.isCustomItem(heldItem)) return;
        CustomItem customItem = registry.getCustomItem(heldItem);
        if (customItem == null) return;

        if (!customItem.properties.has("furniture_trade_machine")) return;
        event.setCancelled(true);

        FurnitureTradeMachineBehaviour tradeMachine = ((FurnitureTradeMachineBehaviour) customItem.properties.get("furniture_trade_machine"));
        
        if (!Permissions.hasPermission((CommandSender) event.getPlayer(), tradeMachine.getPermission())) return;

        tradingPlayers.put(event.getPlayer(), tradeMachine);
        tradeMachine.open(event.getPlayer());
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    void onCustomBlockInteract(CustomBlockInteractEvent event) {
        if (event.getPlayer().isSneaking()) return;
        
        // Players with a busy registry session do not open trade menus.
        if (registry.sessions.isBusy(event.getPlayer()))
            return;
        
        // The lookup gives null when the block lacks the property, which the following check
        // handles.
        BlockTradeMachineBehaviour tradeMachine = ((BlockTradeMachineBehaviour) event.internal.properties.get("block_trade_machine"));
        
        if (tradeMachine != null) {
            if (!ProtectionPlugins.canInteract_tradeMachineBlock(event))
                return;
            
            if (!Permissions.hasPermission((CommandSender) event.getPlayer(), tradeMachine.getPermission()))
                return;
            
            tradingPlayers.put(event.getPlayer(), tradeMachine);
            
            tradeMachine.open(event.getPlayer());
        }
    }
    
    @EventHandler
    void onMerchantClose(InventoryCloseEvent event) {
        if (event.getInventory().getType() != InventoryType.MERCHANT)
            return;
        
        // Closing any merchant inventory ends the record, including vanilla villager windows.
        tradingPlayers.remove(event.getPlayer());
    }
    
    @EventHandler
    void onPlayerQuit(PlayerQuitEvent event) {
        tradingPlayers.remove(event.getPlayer());
    }
    
    @EventHandler(ignoreCancelled = true)
    void onMerchantClick(InventoryClickEvent event) {
        if (event.getInventory().getType() != InventoryType.MERCHANT)
            return;
        
        // Merchant windows that did not come from a trade machine, such as vanilla villagers, are
        // left untouched.
        if (!tradingPlayers.containsKey((Player) event.getWhoClicked())) return;
        
        // Raw slot 2 is the merchant result slot; slots 0 and 1 are the inputs.
        if (event.getRawSlot() != 2)
            return;
        
        ItemStack result = event.getInventory().getStorageContents()[2];
        
        if (result == null)
            return;
        
        ItemStack slotOne = event.getInventory().getStorageContents()[0];
        ItemStack slotTwo = event.getInventory().getStorageContents()[1];
        
        if (isTradeBlocked(event, slotOne, slotTwo)) {
            // Cancelling the click keeps the player from taking the result of a trade whose inputs
            // fail the custom-item rules.
            event.setCancelled(true);
            return;
        }
        
        // Carry the enchantments of the inputs over to the result
        result = applyEnchantments(slotOne, result);
        result = applyEnchantments(slotTwo, result);
        
        // The enchanted copy is written back into the result slot before the click takes it.
        event.getInventory().setItem(2, result);
    }
    
    /**
     * For a one-ingredient recipe the item may sit in either input: slot one is checked when
     * filled, otherwise slot two. For two ingredients, slot one must match ingredient one and slot
     * two ingredient two.
     */
    private boolean isTradeBlocked(InventoryClickEvent event, ItemStack slotOne, ItemStack slotTwo) {
        MerchantRecipe selectedRecipe = ((MerchantInventory) event.getInventory()).getSelectedRecipe();
        TradeIngredient ingredientOne = new TradeIngredient(selectedRecipe.getIngredients().get(0));
        
        if (selectedRecipe.getIngredients().size() == 1) {
            if (slotOne != null) {
                if (!matchesIngredient(slotOne, ingredientOne))
                    return true;
            } else {
                if (slotTwo != null && !matchesIngredient(slotTwo, ingredientOne))
                    return true;
            }
        } else {
            if (!matchesIngredient(slotOne, ingredientOne))
                return true;
            if (!matchesIngredient(slotTwo, new TradeIngredient(selectedRecipe.getIngredients().get(1))))
                return true;
        }
        
        return false;
    }
    
    private boolean matchesIngredient(ItemStack item, TradeIngredient ingredient) {
        // An ingredient that requires a custom item must match it exactly, and one that does not
        // rejects every custom item, so a custom item cannot stand in for a vanilla one of the
        // same material.
        if (ingredient.requiresCustom() && !ingredient.matchesItem(item))
            return false;
        if (!ingredient.requiresCustom() && CustomItem.isCustomItem(item))
            return false;
        return true;
    }
    
    /**
     * Copies the enchantments of first onto second and returns second itself. When first is null
     * or air, or the result's custom item keeps its own enchantments, second comes back unchanged.
     */
    ItemStack applyEnchantments(ItemStack first, ItemStack second) {
        if (first != null && first.getType() != Material.AIR) {
            CustomItem customItem = CustomRegistry.getInstance().getCustomItem(second);
            
            if (customItem != null && customItem.keepsEnchantments)
                return second;
            
            for (Map.Entry<Enchantment, Integer> entry : first.getEnchantments().entrySet()) {
                // Enchantments the result's custom item excludes are never carried over.
                if (customItem != null && customItem.getExcludedEnchantments() != null)
                    if (customItem.getExcludedEnchantments().contains(entry.getKey()))
                        continue;
                
                // addEnchantment is the checked variant, so an enchantment that does not suit the
                // result item or is outside its level range is skipped. Slot two is applied after
                // slot one, so its level ends up on the result for an enchantment both inputs share.
                if (!entry.getKey().canEnchantItem(second) || entry.getValue() < entry.getKey().getStartLevel() || entry.getValue() > entry.getKey().getMaxLevel())
                    continue;
                second.addEnchantment(
                        entry.getKey(),
                        entry.getValue());
            }
            
            return second;
        }
        
        return second;
    }
}
