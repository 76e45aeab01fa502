// Stand-in for MythicMobs (MythicMobSpawnEvent): only the members this project calls.
package io.lumine.mythic.bukkit.events;

import io.lumine.mythic.api.mobs.MythicMob;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * MythicMobs' own event also declares its handler list; this stub declares none.
 */
public class MythicMobSpawnEvent extends Event implements Cancellable {
    private final Entity entity;
    private final MythicMob mobType;
    private boolean cancelled;

    public MythicMobSpawnEvent(Entity entity, MythicMob mobType) {
        this.entity = entity;
        this.mobType = mobType;
    }

    public Entity getEntity() {
        return entity;
    }

    public MythicMob getMobType() {
        return mobType;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
