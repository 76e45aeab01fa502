/*
 * Lets players wear custom items that have the "hat" property on their head, by right-clicking
 * with them, by shift-clicking or placing them in the helmet slot of their own inventory, or by
 * right-clicking an armor stand. The constructor registers the class for Bukkit events, which
 * covers only the armor stand handler. It then adds three callbacks to the registry's
 * eventCallbacks list: one for PlayerInteractEvent and two for InventoryClickEvent. Each callback
 * casts the generic event back to its class and forwards the custom item and stack. Equip handlers
 * are told about the change through triggerEquip with WEAR or UNWEAR, and the only state kept is
 * the plugin and registry references.
 */
package ia.listeners;

import ia.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class HatListener implements CustomListener {

    private final Plugin plugin;
    private final CustomRegistry manager;

    public HatListener(Plugin plugin, CustomRegistry manager) {
        this.plugin = plugin;
        this.manager = manager;
        EventRegistry.register(this, plugin);
        // Each EventCallback pairs an event class with a lambda that casts the event to that class
        // before calling the private handler, so the pairing of class and cast must match.
        manager.eventCallbacks.add(new EventCallback(PlayerInteractEvent.class, (event, customItem, itemStack) -> handleHatInteract((PlayerInteractEvent) event, customItem, itemStack)));
        // Two separate callbacks are registered for InventoryClickEvent, so both handlers see the
        // same click.
        manager.eventCallbacks.add(new EventCallback(InventoryClickEvent.class, (event, customItem, itemStack) -> handleArmorSlotClick((InventoryClickEvent) event, customItem, itemStack)));
        manager.eventCallbacks.add(new EventCallback(InventoryClickEvent.class, (event, customItem, itemStack) -> handleHatClick((InventoryClickEvent) event, customItem, itemStack)));
    }

    @HandlesCustomItem
    private void handleHatClick(InventoryClickEvent event, CustomItem customItem, ItemStack itemStack) {
        final Player whoClicked = (Player) event.getWhoClicked();

        // A CRAFTING inventory type means the player's own inventory view with no container open,
        // which is the only place the helmet slot is raw slot 5.
        if (event.getInventory().getType() != InventoryType.CRAFTING) return;
        if (CustomItem.isCustomItem(event.getCurrentItem())) {
            final CustomItem hatItem = manager.getCustomItem(event.getCurrentItem());
            // Shift-click case: it applies only when the helmet slot is empty (null or AIR) and
            // the clicked item is a hat.
            if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
                    && (whoClicked.getInventory().getHelmet() == null || whoClicked.getInventory().getHelmet().getType() == Material.AIR)
                    && hatItem.properties.has("hat")
            ) {
                // WEAR is fired before the move, so handlers still see the stack in its original
                // slot.
                hatItem.triggerEquip(whoClicked, EquipAction.WEAR, equipHandler -> equipHandler.onInventoryClick(event, hatItem, event.getCurrentItem()));
                // Vanilla shift-click is cancelled, and the clicked stack is moved into the helmet
                // by hand, because vanilla would not route an arbitrary item to the head.
                event.setCancelled(true);
                whoClicked.getInventory().setHelmet(event.getCurrentItem());
                event.setCurrentItem(null);
            } else if ((event.getAction() == InventoryAction.PLACE_ALL || event.getAction() == InventoryAction.NOTHING)
                    // Raw slot 5 is the helmet slot of the player's own inventory view
                    && event.getRawSlot() == 5 && hatItem.properties.has("hat")) {
                hatItem.triggerEquip(whoClicked, EquipAction.WEAR, equipHandler -> equipHandler.onInventoryClick(event, hatItem, event.getCurrentItem()));

                // getCustomItem yields null for a cursor that is not a custom item, which the null
                // check below relies on.
                final CustomItem oldHelmet = manager.getCustomItem(event.getCursor());
                // UNWEAR fires for the cursor's item only when it is a wearable custom item and the
                // clicked item is a hat.
                if (oldHelmet != null && oldHelmet.isWearable() && hatItem.properties.has("hat")) {
                    oldHelmet.triggerEquip(event.getWhoClicked(), EquipAction.UNWEAR, equipHandler -> equipHandler.onInventoryClick(event, oldHelmet, event.getCursor()));
                }
            }
        } else if (CustomItem.isCustomItem(event.getCursor())) {
            final CustomItem wornCustom = manager.getCustomItem(event.getCursor());
            // Raw slot 5 is the helmet slot of the player's own inventory view
            if (event.getRawSlot() == 5 && wornCustom.properties.has("hat") && (whoClicked.getInventory().getHelmet() == null || whoClicked.getInventory().getHelmet().getType() == Material.AIR)) {
                wornCustom.triggerEquip(whoClicked, EquipAction.WEAR, equipHandler -> equipHandler.onInventoryClick(event, wornCustom, event.getCursor()));
                // Cancelling and setting the helmet by hand, then clearing the cursor, moves the
                // whole cursor stack into the helmet in one step.
                event.setCancelled(true);
                whoClicked.getInventory().setHelmet(event.getCursor());
                event.setCursor(null);
            }
        }
    }

    @HandlesCustomItem
    private void handleHatInteract(PlayerInteractEvent event, CustomItem customItem, ItemStack itemStack) {
        if (EventRegistry.isIgnored(event)) return;

        // Right-click in air or on a block equips the hat only while the helmet slot is empty.
        if ((event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)
                && (event.getPlayer().getInventory().getHelmet() == null || event.getPlayer().getInventory().getHelmet().getType() == Material.AIR)) {
            if (customItem.properties.has("hat")) {
                // The event is cancelled before the backpack check, so right-clicking with a
                // backpack hat still does nothing vanilla, and nothing is worn.
                event.setCancelled(true);
                final NItem nItem = new NItem(itemStack);
                if (nItem.hasKey("BPIsBackPack")) return; // Backpacks not allowed
                // A clone with amount 1 is worn, so a stack of several hats puts one on the head,
                // and the held stack is then passed to ItemUtils.consume.
                final ItemStack wearThis = event.getItem().clone();
                wearThis.setAmount(1);
                customItem.triggerEquip(event.getPlayer(), EquipAction.WEAR, equipHandler -> equipHandler.onInteract(event, customItem, wearThis));
                event.getPlayer().getInventory().setHelmet(wearThis);
                ItemUtils.consume(itemStack);
                ItemUtils.refreshInventory(event.getPlayer());
            }
        }
    }

    @HandlesCustomItem
    private void handleArmorSlotClick(InventoryClickEvent event, CustomItem customItem, ItemStack itemStack) {
        // Only clicks in armor slots matter, and a null cursor ends handling early.
        if (!event.getSlotType().equals(InventoryType.SlotType.ARMOR)) return;
        if (event.getCursor() == null) return;

        // A custom hat that is clicked in an armor slot fires UNWEAR. With no clicked custom item,
        // the hat on the cursor is put on and fires WEAR, unless it goes into an empty helmet
        // slot, where handleHatClick wears it.
        if (customItem != null) {
            if (customItem.properties.has("hat")) {
                customItem.triggerEquip(event.getWhoClicked(), EquipAction.UNWEAR, equipHandler -> equipHandler.onInventoryClick(event, customItem, itemStack));
            }
        } else if (CustomItem.isCustomItem(event.getCursor())) {
            final CustomItem cursorItem = manager.getCustomItem(event.getCursor());
            if (cursorItem != null) {
                if (!cursorItem.properties.has("hat")) return;
                // Raw slot 5 holding no item is the empty helmet case that handleHatClick already
                // handles, so WEAR is not fired twice.
                if (event.getRawSlot() == 5 && !ItemUtils.isItemPresent(event.getCurrentItem())) return;
                cursorItem.triggerEquip(event.getWhoClicked(), EquipAction.WEAR, equipHandler -> equipHandler.onInventoryClick(event, cursorItem, event.getCursor()));
            }
        }
    }

    /**
     * The handler runs at MONITOR and skips events that are already cancelled, yet it still
     * cancels the event itself so the vanilla armor stand swap does not also happen.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    private void onArmorStandInteract(PlayerInteractAtEntityEvent event) {
        if (!(event.getRightClicked() instanceof ArmorStand)) return;

        // Only the main-hand item is checked, whichever hand the event came from.
        final ItemStack itemStack = event.getPlayer().getInventory().getItemInMainHand();
        final CustomItem customItem = manager.getCustomItem(itemStack);
        if (customItem == null || !customItem.properties.has("hat")) return;

        final ArmorStand armorStand = (ArmorStand) event.getRightClicked();
        if (armorStand.getEquipment() == null) return;

        event.setCancelled(true);
        // An existing non-air helmet on the stand is handed back to the player before it is
        // replaced.
        if (armorStand.getEquipment().getHelmet().getType() != Material.AIR) {
            ItemUtils.giveItem(event.getPlayer(), armorStand.getEquipment().getHelmet());
        }
        // One item from the held stack goes onto the stand, and the held stack is consumed and the
        // inventory refreshed.
        ItemStack helmet = itemStack.clone();
        helmet.setAmount(1);
        ItemUtils.consume(itemStack);
        ItemUtils.refreshInventory(event.getPlayer());
        armorStand.getEquipment().setHelmet(helmet);
    }

}
