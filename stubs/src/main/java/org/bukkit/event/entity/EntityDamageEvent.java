// Stand-in for Bukkit (entity events): only the members this project calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private final DamageCause cause;
    private double damage;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) { super(damagee); this.cause = cause; this.damage = damage; }

    public DamageCause getCause() { return cause; }
    public void setDamage(double damage) { this.damage = damage; }
    /** No armour or effect modifiers here: the final damage is the base damage. */
    public double getFinalDamage() { return damage; }

    public enum DamageCause { CONTACT, ENTITY_ATTACK, PROJECTILE, FALL }
}
