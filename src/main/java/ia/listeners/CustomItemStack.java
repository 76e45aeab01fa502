package ia.listeners;

import org.bukkit.inventory.ItemStack;

/**
 * A stack seen as a custom item: whether it is one, and whether it is a custom block.
 */
public final class CustomItemStack {
    final CustomItem item;

    public CustomItemStack(ItemStack stack) {
        this.item = CustomRegistry.getInstance().getCustomItem(stack);
    }

    public boolean isCustom() {
        return this.item != null;
    }

    public boolean isBlock() {
        return this.item instanceof ContentEntry;
    }
}
