// Stand-in for the Bukkit API (ItemMeta): only the members this project calls. `tags` holds the item's custom NBT.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Damageable, Cloneable {
    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Integer customModelData;
    private int damage;
    protected Color color;
    /** Custom NBT: String, Integer, Long, Double, Float, Byte, Boolean, int[] or nested LinkedHashMap compounds. */
    public LinkedHashMap<String, Object> tags = new LinkedHashMap<>();

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName == null ? "" : displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l); }
    public int getEnchantLevel(Enchantment e) { return enchants.getOrDefault(e, 0); }
    public Map<Enchantment, Integer> getEnchants() { return Collections.unmodifiableMap(new LinkedHashMap<>(enchants)); }
    public boolean removeEnchant(Enchantment e) { return enchants.remove(e) != null; }

    public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < e.getStartLevel() || level > e.getMaxLevel())) return false;
        return !Objects.equals(enchants.put(e, level), level);
    }

    public boolean hasCustomModelData() { return customModelData != null; }
    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public boolean hasDamage() { return damage > 0; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int d) { damage = d; }

    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && customModelData == null && damage == 0 && color == null && tags.isEmpty();
    }

    @SuppressWarnings("unchecked")
    @Override public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new LinkedHashMap<>(enchants);
            m.tags = (LinkedHashMap<String, Object>) copy(tags);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static Object copy(Object o) {
        if (o instanceof int[]) return ((int[]) o).clone();
        if (!(o instanceof Map)) return o;
        LinkedHashMap<String, Object> c = new LinkedHashMap<>();
        ((Map<?, ?>) o).forEach((k, v) -> c.put((String) k, copy(v)));
        return c;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof int[] && b instanceof int[]) return Arrays.equals((int[]) a, (int[]) b);
        if (!(a instanceof Map && b instanceof Map)) return Objects.equals(a, b);
        Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
        return x.keySet().equals(y.keySet()) && x.keySet().stream().allMatch(k -> same(x.get(k), y.get(k)));
    }

    @Override public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants)
                && Objects.equals(customModelData, m.customModelData) && damage == m.damage && Objects.equals(color, m.color)
                && same(tags, m.tags);
    }

    /**
     * The hash covers only name, lore, model data and damage, so metas that differ only in
     * enchantments, colour or tags collide; Bukkit's hash also counts enchantments.
     */
    @Override public int hashCode() { return Objects.hash(displayName, lore, customModelData, damage); }
}
