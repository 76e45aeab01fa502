package ia.listeners;

import ia.nms.nbt.NItem;

import dev.lone.LoneLibs.nbt.nbtapi.NBTCompound;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import java.util.Collection;
import java.util.Objects;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

/**
 * A registered custom item. It is its own template stack: its stacks carry the "ia" NBT compound
 * with its namespace and id.
 */
public class CustomItem extends ItemStack {
    public final String namespace;
    public final String id;
    final int numericId;
    final ConfigFile config;
    final String path;
    public final BehaviourLoader properties;
    final Map<EquipAction, List<EquipHandler>> equipHandlers = new EnumMap<>(EquipAction.class);

    public CustomItem(String namespace, String id, int numericId, ConfigFile config, Material material) {
        super(material);
        this.namespace = namespace;
        this.id = id;
        this.numericId = numericId;
        this.config = config;
        this.path = "items." + id;
        this.properties = new BehaviourLoader(this);
        ItemMeta meta = this.getItemMeta();
        if (config.contains(this.path + ".display_name")) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString(this.path + ".display_name")));
        }
        if (config.contains(this.path + ".lore")) {
            meta.setLore(config.getStringList(this.path + ".lore"));
        }
        this.setItemMeta(meta);
        NItem nbt = new NItem(this);
        NBTCompound tag = nbt.getOrCreateCompound("ia");
        tag.setString("namespace", namespace);
        tag.setString("id", id);
        if (config.contains(this.path + ".max_durability")) {
            tag.setInteger("max_damage", config.getInt(this.path + ".max_durability"));
        }
        nbt.save();
    }

    /**
     * The registration number of this item, unique while the plugin runs.
     */
    public int getId() {
        return this.numericId;
    }

    public String getNamespacedID() {
        return this.namespace + ":" + this.id;
    }

    public String getPath() {
        return this.path;
    }

    public ConfigFile getConfig() {
        return this.config;
    }

    public void addEquipHandler(EquipAction action, EquipHandler handler) {
        this.equipHandlers.computeIfAbsent(action, a -> new ArrayList<>()).add(handler);
    }

    /**
     * Runs the consumer for each handler this item has for the action.
     */
    public void triggerEquip(HumanEntity who, EquipAction action, Consumer<EquipHandler> consumer) {
        List<EquipHandler> handlers = this.equipHandlers.get(action);
        if (handlers != null) {
            handlers.forEach(consumer);
        }
    }

    public static boolean isCustomItem(ItemStack item) {
        return item != null && item.getType() != Material.AIR && new NItem(item).hasKey("ia");
    }

    /**
     * The namespaced id a stack carries, or null for a plain stack.
     */
    public static String getNamespacedID(ItemStack item) {
        if (!isCustomItem(item)) return null;
        NBTCompound tag = new NItem(item).getCompound("ia");
        return tag.getString("namespace") + ":" + tag.getString("id");
    }

    /**
     * The registration number of the custom item the stack is, or -1.
     */
    public static int getItemId(ItemStack item) {
        CustomItem customItem = CustomRegistry.getInstance().getCustomItem(item);
        return customItem == null ? -1 : customItem.getId();
    }

    /**
     * Turns the stack into the custom item with that registration number.
     */
    public static void setItemId(ItemStack item, int numericId) {
        CustomItem target = CustomRegistry.getInstance().itemsById.get(numericId);
        NItem nbt = new NItem(item);
        NBTCompound tag = nbt.getOrCreateCompound("ia");
        tag.setString("namespace", target.namespace);
        tag.setString("id", target.id);
        nbt.save();
    }

    /**
     * True when the stack is this custom item; false for null.
     */
    public boolean matches(ItemStack item) {
        return this.getNamespacedID().equals(getNamespacedID(item));
    }

    public String getDisplayName() {
        return this.getItemMeta().getDisplayName();
    }

    /**
     * As a trade result, the item gets none of the inputs' enchantments.
     */
    public boolean keepsEnchantments;

    /**
     * The enchantments (keys such as "sharpness") a trade never carries over to this item.
     */
    public Collection<Enchantment> getExcludedEnchantments() {
        List<Enchantment> list = new ArrayList<>();
        for (String key : this.config.getList(this.path + ".excluded_enchantments")) {
            list.add(Enchantment.getByKey(NamespacedKey.minecraft(key.toLowerCase())));
        }
        return list;
    }

    /**
     * True for items worn in an armor slot: hats and armor materials.
     */
    public boolean isWearable() {
        return this.properties.has("hat") || this.getType().name().matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)");
    }

    /**
     * Grindstones and anvils may merge two stacks only when both are the same custom item or both are plain.
     */
    public static boolean canCombine(ItemStack a, ItemStack b) {
        return Objects.equals(getNamespacedID(a), getNamespacedID(b));
    }

    /**
     * Takes one point of durability from a stack in the hand: its custom durability when it has one, else the vanilla one.
     */
    public static void damageItem(ItemStack item, HandSlot hand) {
        if (ItemMetaUtil.hasDamage(item)) {
            ItemMetaUtil.setDamage(item, ItemMetaUtil.getDamage(item) + 1);
        } else {
            ItemUtils.setDamage(item, ItemUtils.getDamage(item) + 1);
        }
    }
}
