package ia.listeners;

import org.bukkit.inventory.ItemStack;

/**
 * One ingredient of a trade: a custom item ingredient takes only that custom item.
 */
public class TradeIngredient {
    final String customId;

    public TradeIngredient(ItemStack ingredient) {
        this.customId = CustomItem.getNamespacedID(ingredient);
    }

    public boolean requiresCustom() {
        return this.customId != null;
    }

    public boolean matchesItem(ItemStack item) {
        return this.customId.equals(CustomItem.getNamespacedID(item));
    }
}
