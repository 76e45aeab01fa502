package ia.listeners;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * One entry of a drops list: an item id ("ns:id" or a material), a chance in percent and an
 * amount range. The item is looked up when used, so it may name an item loaded later.
 */
public class DropChance {
    final String item;
    final double chance;
    final int minAmount;
    final int maxAmount;

    public DropChance(ConfigFile file, String path) {
        this.item = file.getString(path + ".item");
        this.chance = file.get(path + ".chance", 100.0);
        this.minAmount = file.get(path + ".min_amount", 1);
        this.maxAmount = file.get(path + ".max_amount", this.minAmount);
    }

    public boolean isValid() {
        return this.getItem() != null;
    }

    public ItemStack getItem() {
        return CustomRegistry.getInstance().getItemStack(this.item);
    }

    public double getChance() {
        return this.chance;
    }

    public int getMinAmount() {
        return this.minAmount;
    }

    public int getMaxAmount() {
        return this.maxAmount;
    }

    /**
     * Rolls the chance; on success drops min..max items plus 0..bonus more.
     */
    void drop(Location location, int bonus) {
        ItemStack stack = this.getItem();
        if (stack == null || PacketUtils.random.nextDouble() * 100.0 >= this.chance) return;
        stack.setAmount(PacketUtils.randomInt(this.minAmount, this.maxAmount) + PacketUtils.randomInt(0, bonus));
        BlockUtils.dropItem(location, stack);
    }
}
