// Stand-in for the Bukkit API (MerchantInventory): only the members this project calls. Slots: 0 and 1 inputs, 2 result.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class MerchantInventory extends Inventory {
    private final Merchant merchant;
    private int selected;

    public MerchantInventory(Merchant merchant) {
        super(InventoryType.MERCHANT, 3, merchant.title);
        this.merchant = merchant;
    }

    public Merchant getMerchant() { return merchant; }
    public void setSelectedRecipeIndex(int i) { selected = i; }
    public MerchantRecipe getSelectedRecipe() { return selected < merchant.getRecipeCount() ? merchant.getRecipe(selected) : null; }
}
