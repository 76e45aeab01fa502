// Stand-in for the Bukkit API (HumanEntity): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

public class HumanEntity extends LivingEntity {
    protected String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView craftingView = new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"), this);
    private InventoryView openView;
    private GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack cursor;

    public HumanEntity(EntityType type, Location location) { super(type, location); }

    public String getName() { return name; }
    /** A human that is not a player holds no permissions; Player overrides. */
    public boolean hasPermission(String perm) { return false; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }
    public ItemStack getItemOnCursor() { return cursor == null || cursor.getAmount() <= 0 ? new ItemStack(Material.AIR) : cursor; }
    public void setItemOnCursor(ItemStack s) { cursor = s == null || s.getType().isAir() ? null : new ItemStack(s); }
    public InventoryView getOpenInventory() { return openView != null ? openView : craftingView; }
    /**
     * force is ignored here, whereas Bukkit uses it to open the trade even while the merchant is
     * already trading with someone else.
     */
    public InventoryView openMerchant(Merchant merchant, boolean force) { return openInventory(new MerchantInventory(merchant)); }

    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        return openView = new InventoryView(inv, this);
    }

    /** Fires InventoryCloseEvent for an open (non-crafting) view. */
    public void closeInventory() {
        InventoryView v = openView;
        if (v == null) return;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(v));
    }
}
