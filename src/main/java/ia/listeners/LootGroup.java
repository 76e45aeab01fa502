package ia.listeners;

import org.bukkit.inventory.ItemStack;

/**
 * Drops tied to an item ("loots.items", its "item").
 */
public class LootGroup extends Loot {
    final ItemStack item;

    LootGroup(ConfigFile file, String path, ItemStack item) {
        super(file, path);
        this.item = item;
    }

    public ItemStack getItem() {
        return this.item;
    }
}
