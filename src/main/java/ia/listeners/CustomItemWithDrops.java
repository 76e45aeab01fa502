package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * A custom item with a drops list: "drops: {&lt;key&gt;: {item, chance, min_amount, max_amount}}".
 */
public class CustomItemWithDrops extends CustomItem {
    public final List<DropChance> drops = new ArrayList<>();

    public CustomItemWithDrops(String namespace, String id, int numericId, ConfigFile config, Material material) {
        super(namespace, id, numericId, config, material);
        for (String key : config.getList(this.path + ".drops")) {
            this.drops.add(new DropChance(config, this.path + ".drops." + key));
        }
    }

    /**
     * The item of a pack entry: a custom block when it has a "block" section, a crop seed with
     * "crop", an item with drops with "drops", else a plain custom item.
     */
    static CustomItem create(String namespace, String id, int numericId, ConfigFile config, Material material) {
        String path = "items." + id;
        if (config.contains(path + ".block")) return new ContentEntry(namespace, id, numericId, config, material);
        if (config.contains(path + ".crop")) return new CustomCrop(namespace, id, numericId, config, material);
        if (config.contains(path + ".drops")) return new CustomItemWithDrops(namespace, id, numericId, config, material);
        return new CustomItem(namespace, id, numericId, config, material);
    }

    public void dropHarvest(Location location) {
        this.drops.forEach(drop -> drop.drop(location, 0));
    }

    /**
     * As dropHarvest, with up to one more item per drop for each Fortune level of the tool.
     */
    public void dropHarvestWithTool(ItemStack tool, Location location) {
        int bonus = tool == null ? 0 : tool.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
        this.drops.forEach(drop -> drop.drop(location, bonus));
    }
}
