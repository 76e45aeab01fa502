/*
 * Holds an item stack, an alternate stack and an amount in final fields set only by the
 * constructor.
 */
package ia.listeners;

import org.bukkit.inventory.ItemStack;

public class ItemStackPair
{
    public final ItemStack itemStack;
    public final ItemStack alternateStack;
    public final int amount;
    
    public ItemStackPair(final ItemStack item, final ItemStack alternate, final int amount) {
        this.itemStack = item;
        this.alternateStack = alternate;
        this.amount = amount;
    }
}
