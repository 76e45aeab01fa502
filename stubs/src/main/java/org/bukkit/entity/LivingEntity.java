// Stand-in for the Bukkit API (LivingEntity): only the members this project calls.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity implements ProjectileSource {
    private double health = 20, maxHealth = 20;
    private boolean invisible;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new EntityEquipment(this);
    private final Map<org.bukkit.attribute.Attribute, org.bukkit.attribute.AttributeInstance> attributes = new EnumMap<>(org.bukkit.attribute.Attribute.class);

    public LivingEntity(EntityType type, Location location) { super(type, location); }
    /** Arm swings: only clients see them. */
    public void swingMainHand() {}
    public void swingOffHand() {}

    @Override public boolean isDead() { return super.isDead() || health <= 0; }
    public double getHealth() { return health; }
    public void setHealth(double h) { health = h; }
    public double getMaxHealth() { return maxHealth; }
    public void setMaxHealth(double h) { maxHealth = h; health = Math.min(health, h); }
    /**
     * Fixed at a standing player's height for every living entity, whereas Bukkit's value depends
     * on the entity type and its pose.
     */
    public double getEyeHeight() { return 1.62; }
    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }
    public EntityEquipment getEquipment() { return equipment; }
    public org.bukkit.attribute.AttributeInstance getAttribute(org.bukkit.attribute.Attribute a) { return attributes.computeIfAbsent(a, k -> new org.bukkit.attribute.AttributeInstance()); }
    /**
     * The flag is dropped here, whereas Bukkit stops the entity being pushed by others when it is
     * false.
     */
    public void setCollidable(boolean b) {}
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public boolean addPotionEffect(PotionEffect e) { effects.put(e.getType(), e); return true; }
    public boolean hasPotionEffect(PotionEffectType t) { return effects.containsKey(t); }
    public PotionEffect getPotionEffect(PotionEffectType t) { return effects.get(t); }
    public void removePotionEffect(PotionEffectType t) { effects.remove(t); }

    /** The first block along the line of sight that is not in transparent (null: air), else the last one checked. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Block b = null;
        for (Location l = getEyeLocation(), step = l.clone(); l.distance(step) <= maxDistance; step.add(l.getDirection().multiply(0.05))) {
            b = step.getBlock();
            if (transparent == null ? !b.getType().isAir() : !transparent.contains(b.getType())) return b;
        }
        return b;
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
        Vector dir = getEyeLocation().getDirection();
        T p = getWorld().spawn(getEyeLocation().add(dir), type, e -> {
            e.setShooter(this);
            // The unit eye direction is the launch velocity for every projectile type here,
            // whereas Bukkit launches each type at its own speed.
            e.setVelocity(dir);
        });
        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(p);
        Bukkit.getPluginManager().callEvent(launch);
        if (launch.isCancelled()) p.remove();
        return p;
    }
}
