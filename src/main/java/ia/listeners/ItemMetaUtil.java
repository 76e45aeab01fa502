/*
 * Keeps a custom durability in the stack's 'ia' NBT compound (damage and max_damage) and mirrors
 * it into the lore and onto the vanilla durability bar.
 */
package ia.listeners;

import dev.lone.LoneLibs.nbt.nbtapi.NBTCompound;
import dev.lone.itemsadder.Main;
import ia.nms.nbt.NItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemMetaUtil {
    public static void resetDamage(ItemStack item) {
        // Stacks without custom durability are left alone, so no damage key is added to them.
        if (hasDamage(item)) setDamage(item, 0);
    }

    /**
     * Replaces the custom durability line of the stack's lore, or adds it; the rest of the lore stays.
     */
    public static void refreshLore(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = new ArrayList<>(Objects.requireNonNullElse(meta.getLore(), List.of()));
        String line = Main.lang.get("durability-lore");
        // Pattern.quote wraps the line in a literal quote; each placeholder closes the quote,
        // matches a number and reopens it, so 'Durability: {value}/{max}' matches 'Durability:
        // 12/50', and every such old line is removed.
        String pattern = Pattern.quote(line).replace("{value}", "\\E-?\\d+\\Q").replace("{max}", "\\E\\d+\\Q");
        lore.removeIf(old -> old.matches(pattern));
        // The shown value is max minus damage: max 50 and damage 38 give 'Durability: 12/50',
        // appended after the rest of the lore.
        lore.add(line.replace("{value}", getMaxDamage(item) - getDamage(item) + "").replace("{max}", getMaxDamage(item) + ""));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /**
     * True when the stack has the plugin's custom durability: a max_damage in its "ia" compound.
     */
    public static boolean hasDamage(ItemStack item) {
        return CustomItem.isCustomItem(item) && new NItem(item).getCompound("ia").hasKey("max_damage");
    }

    public static int getDamage(ItemStack item) {
        NBTCompound ia = new NItem(item).getCompound("ia");
        // A stack that has never taken damage has no key and counts as 0.
        return ia.hasKey("damage") ? ia.getInteger("damage") : 0;
    }

    public static void setDamage(ItemStack item, int damage) {
        NItem nbt = new NItem(item);
        nbt.getCompound("ia").setInteger("damage", damage);
        nbt.save();
    }

    public static int getMaxDamage(ItemStack item) {
        return new NItem(item).getCompound("ia").getInteger("max_damage");
    }

    /**
     * Shows the custom durability on the vanilla durability bar.
     */
    public static void refreshMeta(ItemStack item) {
        if (!hasDamage(item)) return;
        ItemMeta meta = item.getItemMeta();
        ((Damageable) meta).setDamage(getDamage(item) * item.getType().getMaxDurability() / getMaxDamage(item));
        item.setItemMeta(meta);
    }

    public static void removeEnchants(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // getItemMeta gives a copy, so the removals take effect only once setItemMeta writes it
        // back.
        meta.getEnchants().keySet().forEach(meta::removeEnchant);
        item.setItemMeta(meta);
    }
}
