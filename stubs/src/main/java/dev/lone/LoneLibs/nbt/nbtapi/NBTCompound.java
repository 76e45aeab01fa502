// Stand-in for NBT-API (relocated NBTCompound): typed keys in a LinkedHashMap (values: String, Integer, Boolean, nested
// LinkedHashMap = compound). Missing or mistyped keys read as "", 0 or false.
package dev.lone.LoneLibs.nbt.nbtapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings({"unchecked", "rawtypes"})
public class NBTCompound {
    private static final Gson GSON = new Gson();
    protected final LinkedHashMap<String, Object> map;

    protected NBTCompound(LinkedHashMap<String, Object> map) {
        this.map = map;
    }

    private void put(String key, Object value) {
        if (value == null) map.remove(key);
        else map.put(key, value);
    }

    private <T> T num(String key, Function<Number, T> f, T missing) {
        return map.get(key) instanceof Number n ? f.apply(n) : missing;
    }

    public Boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public Set<String> getKeys() {
        return new LinkedHashSet<>(map.keySet());
    }

    public void removeKey(String key) {
        put(key, null);
    }

    public String getString(String key) {
        return map.get(key) instanceof String s ? s : "";
    }

    public void setString(String key, String value) {
        put(key, value);
    }

    public Integer getInteger(String key) {
        return num(key, Number::intValue, 0);
    }

    public void setInteger(String key, Integer value) {
        put(key, value);
    }

    // Only a stored Boolean reads true here, so setInteger(key, 1) then getBoolean(key) gives
    // false, and getInteger on a Boolean key gives 0. NBT-API stores booleans as bytes and reads
    // any numeric tag, so there both calls give true and 1.
    public Boolean getBoolean(String key) {
        return map.get(key) instanceof Boolean b && b;
    }

    public void setBoolean(String key, Boolean value) {
        put(key, value);
    }

    /** A live view of the nested compound, or null when the key holds none. */
    public NBTCompound getCompound(String key) {
        return map.get(key) instanceof LinkedHashMap m ? new NBTCompound(m) : null;
    }

    public NBTCompound getOrCreateCompound(String key) {
        NBTCompound c = getCompound(key);
        return c != null ? c : addCompound(key);
    }

    /** Puts a new empty compound under the key (replacing what was there). */
    public NBTCompound addCompound(String key) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        put(key, m);
        return new NBTCompound(m);
    }

    /** Copies every key of the other compound into this one; nested compounds are merged. */
    public void mergeCompound(NBTCompound other) {
        merge(map, other.map);
    }

    private static void merge(Map<String, Object> to, Map<String, Object> from) {
        from.forEach((k, v) -> {
            if (!(v instanceof LinkedHashMap m)) to.put(k, v);
            else merge(to.get(k) instanceof LinkedHashMap t ? t : (Map) to.compute(k, (x, y) -> new LinkedHashMap<>()), m);
        });
    }

    /** Typed JSON: {"key": {"Integer": 5}, "other": {"compound": {...}}}; the type names are the value classes' simple names. */
    public static JsonObject toJson(Map<String, Object> map) {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> {
            JsonObject t = new JsonObject();
            if (v instanceof Map m) t.add("compound", toJson(m));
            else t.add(v.getClass().getSimpleName(), GSON.toJsonTree(v));
            o.add(k, t);
        });
        return o;
    }

    public static LinkedHashMap<String, Object> fromJson(JsonObject o) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Map.Entry<String, JsonElement> t = e.getValue().getAsJsonObject().entrySet().iterator().next();
            JsonElement v = t.getValue();
            m.put(e.getKey(), switch (t.getKey()) {
                case "compound" -> fromJson(v.getAsJsonObject());
                case "String" -> v.getAsString();
                case "Integer" -> v.getAsInt();
                case "Boolean" -> v.getAsBoolean();
                default -> throw new IllegalArgumentException("Unknown NBT type " + t.getKey());
            });
        }
        return m;
    }

    /** An item stack stored as a JSON string of its type, amount and meta. */
    public ItemStack getItemStack(String key) {
        return map.get(key) instanceof String s ? itemFromJson(GSON.fromJson(s, JsonObject.class)) : null;
    }

    public void setItemStack(String key, ItemStack item) {
        put(key, item == null ? null : itemToJson(item).toString());
    }

    // Keeps only material, amount, display name, lore, custom model data, damage and custom tags.
    // Other meta, such as enchantments, is dropped, unlike NBT-API's setItemStack, which stores
    // the item's full NBT.
    public static JsonObject itemToJson(ItemStack item) {
        JsonObject o = new JsonObject();
        o.addProperty("type", item.getType().name());
        o.addProperty("amount", item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta m = item.getItemMeta();
            JsonObject j = new JsonObject();
            if (m.hasDisplayName()) j.addProperty("name", m.getDisplayName());
            if (m.hasLore()) j.add("lore", GSON.toJsonTree(m.getLore()));
            if (m.hasCustomModelData()) j.addProperty("model", m.getCustomModelData());
            if (m.hasDamage()) j.addProperty("damage", m.getDamage());
            j.add("tags", toJson(m.tags));
            o.add("meta", j);
        }
        return o;
    }

    public static ItemStack itemFromJson(JsonObject o) {
        ItemStack item = new ItemStack(Material.valueOf(o.get("type").getAsString()), o.get("amount").getAsInt());
        JsonObject j = o.getAsJsonObject("meta");
        if (j != null) {
            ItemMeta m = item.getItemMeta();
            if (j.has("name")) m.setDisplayName(j.get("name").getAsString());
            if (j.has("lore")) m.setLore(new ArrayList<>(Arrays.asList(GSON.fromJson(j.get("lore"), String[].class))));
            if (j.has("model")) m.setCustomModelData(j.get("model").getAsInt());
            if (j.has("damage")) m.setDamage(j.get("damage").getAsInt());
            m.tags.putAll(fromJson(j.getAsJsonObject("tags")));
            item.setItemMeta(m);
        }
        return item;
    }
}
