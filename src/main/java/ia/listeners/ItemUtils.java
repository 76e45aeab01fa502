package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import java.util.Map;
import lonelibs.net.kyori.adventure.text.Component;
import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * Helpers for item stacks in players' hands and inventories.
 */
public final class ItemUtils {
    /**
     * Adds the stack to the inventory; what does not fit is dropped at the player's feet.
     */
    public static void giveItem(Player player, ItemStack item) {
        for (ItemStack left : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItem(player.getLocation(), left);
        }
    }

    public static ItemStack empty() {
        return new ItemStack(Material.AIR);
    }

    /**
     * A plain copy of the stack to write out.
     */
    public static ItemStack prepareForSave(ItemStack item) {
        return new ItemStack(item);
    }

    /**
     * A copy of the stack tinted with the colour, when its meta takes one (potions).
     */
    public static ItemStack withColor(ItemStack item, Color color) {
        ItemStack copy = new ItemStack(item);
        ItemMeta meta = copy.getItemMeta();
        if (meta instanceof PotionMeta) {
            ((PotionMeta) meta).setColor(color);
            copy.setItemMeta(meta);
        }
        return copy;
    }

    public static boolean isItemPresent(ItemStack item) {
        return item != null && item.getType() != Material.AIR;
    }

    /**
     * The stack with that many taken off, or null when none are left.
     */
    public static ItemStack withAmount(ItemStack item, int amount) {
        item.setAmount(item.getAmount() - amount);
        return item.getAmount() > 0 ? item : null;
    }

    public static void stripName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(null);
        item.setItemMeta(meta);
    }

    /**
     * Gives the stack the other's display name and lore, where it has them.
     */
    public static void copyMeta(ItemStack from, ItemStack to) {
        ItemMeta source = from.getItemMeta(), meta = to.getItemMeta();
        if (source.hasDisplayName()) meta.setDisplayName(source.getDisplayName());
        if (source.hasLore()) meta.setLore(source.getLore());
        to.setItemMeta(meta);
    }

    public static Map<Enchantment, Integer> getEnchants(ItemStack item) {
        return item.getEnchantments();
    }

    /**
     * Replaces the stack's enchantments with these.
     */
    public static void applyEnchants(ItemStack item, Map<Enchantment, Integer> enchants) {
        item.getEnchantments().keySet().forEach(item::removeEnchantment);
        enchants.forEach(item::addUnsafeEnchantment);
    }

    public static void copyEnchants(ItemStack from, ItemStack to) {
        from.getEnchantments().forEach(to::addUnsafeEnchantment);
    }

    /**
     * Vanilla durability damage.
     */
    public static int getDamage(ItemStack item) {
        return ((Damageable) item.getItemMeta()).getDamage();
    }

    public static void setDamage(ItemStack item, int damage) {
        ItemMeta meta = item.getItemMeta();
        meta.setDamage(damage);
        item.setItemMeta(meta);
    }

    /**
     * The client's translation key of a material, such as "block.minecraft.stone".
     */
    public static String getTranslationKey(Material material) {
        return (material.isBlock() ? "block." : "item.") + material.getKey().getNamespace() + "." + material.getKey().getKey();
    }

    /**
     * A constant's name in words, such as "Zombie Villager".
     */
    public static String getName(Enum<?> constant) {
        return WordUtils.capitalizeFully(constant.name().replace('_', ' '));
    }

    public static String getColoredName(ItemStack item, ChatColor color) {
        return color + getName(item.getType());
    }

    /**
     * Takes one from the stack; a stack of 0 is empty.
     */
    public static void consume(ItemStack item) {
        item.setAmount(item.getAmount() - 1);
    }

    public static void refreshInventory(Player player) {
        player.updateInventory();
    }

    /**
     * The stack's display name, or null when it has none.
     */
    public static Component getDisplayName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.hasDisplayName() ? Component.text(meta.getDisplayName()) : null;
    }

    public static void setDisplayName(ItemStack item, Component name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name.content());
        item.setItemMeta(meta);
    }
}
