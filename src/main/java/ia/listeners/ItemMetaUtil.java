package ia.listeners;

public final class ItemMetaUtil {
    public static void resetDamage(org.bukkit.inventory.ItemStack item) {
        if (hasDamage(item)) setDamage(item, 0);
    }

    /**
     * Sets the lore to the item's configured lore followed by its custom durability line.
     */
    public static void refreshLore(org.bukkit.inventory.ItemStack item) {
        org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
        java.util.List<String> lore = new java.util.ArrayList<>(java.util.Objects.requireNonNullElse(CustomRegistry.getInstance().getCustomItem(item).getItemMeta().getLore(), java.util.List.of()));
        lore.add(dev.lone.itemsadder.Main.lang.get("durability-lore").replace("{value}", getMaxDamage(item) - getDamage(item) + "").replace("{max}", getMaxDamage(item) + ""));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }
    /**
     * True when the stack has the plugin's custom durability: a max_damage in its "ia" compound.
     */
    public static boolean hasDamage(org.bukkit.inventory.ItemStack item) {
        return CustomItem.isCustomItem(item) && new ia.nms.nbt.NItem(item).getCompound("ia").hasKey("max_damage");
    }

    public static int getDamage(org.bukkit.inventory.ItemStack item) {
        dev.lone.LoneLibs.nbt.nbtapi.NBTCompound ia = new ia.nms.nbt.NItem(item).getCompound("ia");
        return ia.hasKey("damage") ? ia.getInteger("damage") : 0;
    }

    public static void setDamage(org.bukkit.inventory.ItemStack item, int damage) {
        new ia.nms.nbt.NItem(item).getCompound("ia").setInteger("damage", damage);
    }

    public static int getMaxDamage(org.bukkit.inventory.ItemStack item) {
        return new ia.nms.nbt.NItem(item).getCompound("ia").getInteger("max_damage");
    }

    /**
     * Shows the custom durability on the vanilla durability bar.
     */
    public static void refreshMeta(org.bukkit.inventory.ItemStack item) {
        if (!hasDamage(item)) return;
        org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
        ((org.bukkit.inventory.meta.Damageable) meta).setDamage(getDamage(item) * item.getType().getMaxDurability() / getMaxDamage(item));
        item.setItemMeta(meta);
    }

    public static void removeEnchants(org.bukkit.inventory.ItemStack item) {
        org.bukkit.inventory.meta.ItemMeta meta = item.getItemMeta();
        meta.getEnchants().keySet().forEach(meta::removeEnchant);
        item.setItemMeta(meta);
    }
}
