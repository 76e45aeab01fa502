/*
 * Holds a custom mob's settings: those given to the constructor are fixed, and the rest are set
 * one at a time through setters and keep Java defaults (false, 0, null) until then. Potion effects
 * and replacement rules only grow, in call order. handleProjectileLaunch acts on a wither skull
 * launch, swapping the skull for the configured entity type.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.potion.PotionEffect;

/**
 * The "mob" behaviour: a custom mob whose ai entity is shown through a disguise.
 */
public class MobBehaviour extends CustomBehaviour {
    public final String ai;
    public final String visual;
    public final boolean invisible;
    public final boolean baby;
    public final String hitColor;
    public final CustomItem walkAnimation;
    public final CustomItem attackAnimation;
    public boolean clearInventory;
    public boolean jumpOnAttack;
    public boolean swimming;
    public float lockHeadY;
    public float lockHeadX;
    public float yOffset;
    public boolean upsideDown;
    public int size;
    public double maxHealth;
    public String bossBarStyle;
    public String bossBarColor;
    public double speedMovement;
    public double speedFlying;
    /**
     * Stays null until setSpecialProjectile is called.
     */
    public EntityType specialProjectile;
    /**
     * Appended by addPotionEffect; duplicates are kept.
     */
    public final List<PotionEffect> potionEffects = new ArrayList<>();
    /**
     * The mob has a boss bar, so its viewers are refreshed (MobDisguiseStorage.tickingMobs).
     */
    public final boolean ticking;
    /**
     * Package-private and filled only through addReplacementRule.
     */
    final List<MobSpawnRule> replacementRules = new ArrayList<>();

    public MobBehaviour(CustomItem item, String ai, String visual, boolean invisible, boolean bossBarEnabled, boolean baby, String hitColor, CustomItem walkAnimation, CustomItem attackAnimation) {
        super(item);
        this.ai = ai;
        this.visual = visual;
        this.invisible = invisible;
        this.baby = baby;
        this.hitColor = hitColor;
        this.walkAnimation = walkAnimation;
        this.attackAnimation = attackAnimation;
        // The boss bar flag is stored only as ticking; no other field records it.
        this.ticking = bossBarEnabled;
    }

    public void setClearInventory(boolean clearInventory) {
        this.clearInventory = clearInventory;
    }

    public void setJumpOnAttack(boolean jumpOnAttack) {
        this.jumpOnAttack = jumpOnAttack;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public void setLockHeadY(float lockHeadY) {
        this.lockHeadY = lockHeadY;
    }

    public void setLockHeadX(float lockHeadX) {
        this.lockHeadX = lockHeadX;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setUpsideDown(boolean upsideDown) {
        this.upsideDown = upsideDown;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setBossBarStyle(String bossBarStyle) {
        this.bossBarStyle = bossBarStyle;
    }

    public void setBossBarColor(String bossBarColor) {
        this.bossBarColor = bossBarColor;
    }

    public void setSpeedMovement(double speedMovement) {
        this.speedMovement = speedMovement;
    }

    public void setSpeedFlying(double speedFlying) {
        this.speedFlying = speedFlying;
    }

    public void setSpecialProjectile(EntityType specialProjectile) {
        this.specialProjectile = specialProjectile;
    }

    public void addPotionEffect(PotionEffect effect) {
        this.potionEffects.add(effect);
    }

    public void addReplacementRule(MobSpawnRule rule) {
        this.replacementRules.add(rule);
    }

    /**
     * A skull of this mob's wither is swapped for the configured projectile, shot the same way.
     */
    public void handleProjectileLaunch(ProjectileLaunchEvent event, WitherSkull skull) {
        // When the configured type is the wither skull itself, the launch goes on unchanged.
        if (this.specialProjectile == EntityType.WITHER_SKULL) {
            return;
        }
        // Cancelling the event and removing the skull first means only the replacement flies.
        event.setCancelled(true);
        skull.remove();
        // The new entity starts at the skull's location with the skull's velocity, so it continues
        // the skull's path from there.
        Entity projectile = skull.getWorld().spawnEntity(skull.getLocation(), this.specialProjectile);
        projectile.setVelocity(skull.getVelocity());
        // The shooter is copied only when the spawned type is a Projectile; any other entity gets
        // the position and velocity alone.
        if (projectile instanceof Projectile) {
            ((Projectile) projectile).setShooter(skull.getShooter());
        }
    }
}
