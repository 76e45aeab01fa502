// Stand-in for Bukkit (inventory events): only the members this project calls.
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final InventoryAction action;
    private final SlotType slotType;
    private final int rawSlot, hotbarKey;

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    /** key: the hotbar slot a number key swaps with, or -1. */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action, int key) {
        super(view);
        hotbarKey = key;
        slotType = type;
        rawSlot = slot;
        this.click = click;
        this.action = action;
    }

    public ClickType getClick() { return click; }
    public InventoryAction getAction() { return action; }
    public SlotType getSlotType() { return slotType; }
    public int getRawSlot() { return rawSlot; }
    public int getHotbarButton() { return hotbarKey; }
    public ItemStack getCurrentItem() { return slotType == SlotType.OUTSIDE ? null : transaction.getItem(rawSlot); }
    /**
     * An item set on an outside slot is discarded here; Bukkit keeps it and returns it from
     * getCurrentItem.
     */
    public void setCurrentItem(ItemStack stack) { if (slotType != SlotType.OUTSIDE) transaction.setItem(rawSlot, stack); }
    public ItemStack getCursor() { return transaction.getCursor(); }
    public void setCursor(ItemStack stack) { transaction.setCursor(stack); }
}
