// Stand-in for LibsDisguises (Disguise): a disguise of one type on one entity, with flags and custom data.
package me.libraryaddict.disguise.disguisetypes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import me.libraryaddict.disguise.utilities.DisguiseUtilities;
import org.bukkit.entity.Entity;

public abstract class Disguise implements Cloneable {
    private final DisguiseType type;
    private Entity entity;
    private FlagWatcher watcher = new FlagWatcher();
    private Map<String, Object> customData = new LinkedHashMap<>();

    protected Disguise(DisguiseType type) {
        this.type = type;
    }

    public DisguiseType getType() {
        return type;
    }

    public Entity getEntity() {
        return entity;
    }

    public Disguise setEntity(Entity entity) {
        this.entity = entity;
        return this;
    }

    public FlagWatcher getWatcher() {
        return watcher;
    }

    public void addCustomData(String key, Object value) {
        customData.put(key, value);
    }

    public boolean hasCustomData(String key) {
        return customData.containsKey(key);
    }

    public Object getCustomData(String key) {
        return customData.get(key);
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    /** Shows the disguise on its entity; false without an entity or when already running. */
    public boolean startDisguise() {
        if (entity == null || isDisguiseInUse()) return false;
        // Only records the disguise in the shared map: no packets are sent and no DisguiseEvent is
        // fired, so nothing can cancel it, unlike LibsDisguises.
        DisguiseUtilities.getDisguises().computeIfAbsent(entity.getUniqueId(), k -> new CopyOnWriteArraySet<>()).add((TargetedDisguise) this);
        return true;
    }

    public boolean removeDisguise() {
        Set<TargetedDisguise> set = entity == null ? null : DisguiseUtilities.getDisguises().get(entity.getUniqueId());
        if (set == null || !set.remove(this)) return false;
        // No UndisguiseEvent or packets here; a set emptied by this removal is dropped from the
        // map.
        DisguiseUtilities.getDisguises().computeIfPresent(entity.getUniqueId(), (k, s) -> s.isEmpty() ? null : s);
        return true;
    }

    public boolean isDisguiseInUse() {
        Set<TargetedDisguise> set = entity == null ? null : DisguiseUtilities.getDisguises().get(entity.getUniqueId());
        return set != null && set.contains(this);
    }

    /** A copy with its own watcher and custom data, not attached to any entity. */
    @Override
    public Disguise clone() {
        try {
            Disguise d = (Disguise) super.clone();
            d.entity = null;
            d.watcher = watcher.clone();
            d.customData = new LinkedHashMap<>(customData);
            return d;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
