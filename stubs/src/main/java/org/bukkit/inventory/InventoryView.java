// Stand-in for the Bukkit API (InventoryView): only the members this project calls. Raw slots follow the client's numbering.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return player.getInventory(); }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return top.getTitle(); }
    public ItemStack getCursor() { return player.getItemOnCursor(); }
    public void setCursor(ItemStack s) { player.setItemOnCursor(s); }
    public Inventory getInventory(int raw) { return raw < 0 ? null : raw < top.getSize() ? top : getBottomInventory(); }

    /** The crafting view (the player's own screen) is 0 result, 1-4 grid, 5-8 helmet..boots, 9-35 storage, 36-44 hotbar, 45 off hand. */
    public int convertSlot(int raw) {
        int t = top.getSize();
        if (raw < t) return raw;
        if (getType() == InventoryType.CRAFTING) {
            if (raw < 9) return 44 - raw;
            if (raw == 45) return 40;
            t = 9;
        }
        return raw - t < 27 ? raw - t + 9 : raw - t - 27;
    }

    public ItemStack getItem(int raw) { return raw < 0 ? null : getInventory(raw).getItem(convertSlot(raw)); }

    public void setItem(int raw, ItemStack s) {
        if (raw >= 0) getInventory(raw).setItem(convertSlot(raw), s);
    }
}
