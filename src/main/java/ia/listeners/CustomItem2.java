package ia.listeners;

import org.bukkit.inventory.ItemStack;

/**
 * A stack seen as a custom item: whether it is one, and whether it is a custom block.
 */
public final class CustomItem2 {
    final CustomItem item;

    public CustomItem2(ItemStack stack) {
        this.item = CustomRegistry.getInstance().getCustomItem(stack);
    }

    public boolean isCustom() {
        return this.item != null;
    }

    public boolean isBlock() {
        return this.item instanceof ContentEntry;
    }
}
