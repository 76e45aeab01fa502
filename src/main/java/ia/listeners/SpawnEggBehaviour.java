/*
 * Exactly one of entityType and mobType is set, depending on which constructor built it;
 * usesDisguise returns true for the custom-mob form.
 */
package ia.listeners;

import org.bukkit.entity.EntityType;

/**
 * The "spawn_egg" behaviour: spawns a vanilla entity type or a custom mob.
 */
public class SpawnEggBehaviour extends CustomBehaviour {
    public final EntityType entityType;
    final MobBehaviour mobType;

    public SpawnEggBehaviour(CustomItem item, EntityType entityType) {
        super(item);
        this.entityType = entityType;
        this.mobType = null;
    }

    public SpawnEggBehaviour(CustomItem item, MobBehaviour mobType) {
        super(item);
        this.entityType = null;
        this.mobType = mobType;
    }

    public boolean usesDisguise() {
        return this.mobType != null;
    }

    public MobBehaviour getMobType() {
        return this.mobType;
    }
}
