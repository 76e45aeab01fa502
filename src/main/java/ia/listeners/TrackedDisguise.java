package ia.listeners;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.FlagWatcher;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One living custom mob: its ai entity, shown through a disguise that wears the mob item (or its
 * walk or attack animation item) as a helmet model, and its boss bar.
 */
public class TrackedDisguise {
    final MobBehaviour type;
    final MobDisguise disguise;
    final BossBar bossBar;
    CustomItem model;
    Location lastLocation;
    int attackTicks;

    TrackedDisguise(MobBehaviour type, MobDisguise disguise) {
        this.type = type;
        this.disguise = disguise;
        this.model = type.getItem();
        // A restored disguise still names the chunk it was saved in; the next save writes the current one.
        disguise.getCustomData().remove("UnloadLocation");
        ItemMeta meta = type.getItem().getItemMeta();
        this.bossBar = type.ticking ? Bukkit.createBossBar(meta.hasDisplayName() ? meta.getDisplayName() : type.getItem().id, BarColor.valueOf(type.bossBarColor == null ? "PURPLE" : type.bossBarColor), BarStyle.valueOf(type.bossBarStyle == null ? "SOLID" : type.bossBarStyle)) : null;
        this.refresh();
    }

    /**
     * Spawns the mob's ai entity at the location and disguises it.
     */
    public static TrackedDisguise spawn(MobBehaviour type, Location location) {
        return wrap(type, location.getWorld().spawnEntity(location, EntityType.valueOf(type.ai)));
    }

    /**
     * Applies the mob's settings to a living entity and starts its disguise, which carries the
     * mob item's id so that the mob can be restored.
     */
    public static TrackedDisguise wrap(MobBehaviour type, Entity entity) {
        LivingEntity living = (LivingEntity) entity;
        if (type.clearInventory) {
            for (EquipmentSlot slot : EquipmentSlot.values()) living.getEquipment().setItem(slot, null);
        }
        if (type.maxHealth > 0) {
            living.setMaxHealth(type.maxHealth);
            living.setHealth(type.maxHealth);
        }
        if (type.speedMovement >= 0) {
            living.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(type.speedMovement);
        }
        if (type.speedFlying >= 0) {
            living.getAttribute(Attribute.GENERIC_FLYING_SPEED).setBaseValue(type.speedFlying);
        }
        type.potionEffects.forEach(living::addPotionEffect);
        MobDisguise disguise = new MobDisguise(DisguiseType.valueOf(type.visual), !type.baby);
        FlagWatcher watcher = disguise.getWatcher();
        watcher.setInvisible(type.invisible);
        watcher.setSwimming(type.swimming);
        watcher.setHelmet(new ItemStack(type.getItem()));
        disguise.addCustomData(MobDisguiseStorage.MOB_KEY, type.getItem().getNamespacedID());
        disguise.setEntity(entity);
        disguise.startDisguise();
        return create(type, disguise);
    }

    /**
     * Tracks a disguise that already runs on its entity.
     */
    public static TrackedDisguise create(MobBehaviour type, MobDisguise disguise) {
        return new TrackedDisguise(type, disguise);
    }

    public MobDisguise getDisguise() {
        return this.disguise;
    }

    public MobBehaviour getType() {
        return this.type;
    }

    /**
     * Every 10 ticks: locks the head rotation and shows the attack, walk or still model.
     */
    public void tick() {
        Entity entity = this.disguise.getEntity();
        Location location = entity.getLocation();
        if (this.type.lockHeadY != -999 || this.type.lockHeadX != -999) {
            entity.setRotation(this.type.lockHeadY != -999 ? this.type.lockHeadY : location.getYaw(), this.type.lockHeadX != -999 ? this.type.lockHeadX : location.getPitch());
        }
        boolean moved = this.lastLocation != null && this.lastLocation.getWorld() == location.getWorld() && this.lastLocation.distanceSquared(location) > 0.01;
        this.lastLocation = location;
        if (this.attackTicks > 0) {
            this.attackTicks--;
        } else {
            this.show(moved && this.type.walkAnimation != null ? this.type.walkAnimation : this.type.getItem());
        }
    }

    void show(CustomItem model) {
        if (model != this.model) {
            this.model = model;
            this.disguise.getWatcher().setHelmet(new ItemStack(model));
        }
    }

    /**
     * Shows the boss bar to the players in the mob's world.
     */
    public void refresh() {
        if (this.bossBar == null) {
            return;
        }
        this.bossBar.removeAll();
        this.disguise.getEntity().getWorld().getPlayers().forEach(this.bossBar::addPlayer);
    }

    /**
     * Hides the boss bar; the disguise stays so that it can still be saved.
     */
    public void stop() {
        if (this.bossBar != null) {
            this.bossBar.removeAll();
        }
    }

    /**
     * Lowers the boss bar and tints the model with the hit colour (hex RGB) for 5 ticks.
     */
    public void onDamage(double damage) {
        LivingEntity entity = (LivingEntity) this.disguise.getEntity();
        if (this.bossBar != null) {
            this.bossBar.setProgress(Math.max(0, entity.getHealth() - damage) / entity.getMaxHealth());
        }
        if (this.type.hitColor == null) {
            return;
        }
        FlagWatcher watcher = this.disguise.getWatcher();
        watcher.setHelmet(ItemUtils.withColor(watcher.getHelmet(), Color.fromRGB(Integer.parseInt(this.type.hitColor.replace("#", ""), 16))));
        Scheduler.runLater(() -> watcher.setHelmet(ItemUtils.withColor(watcher.getHelmet(), Color.WHITE)), 5L);
    }

    /**
     * A player hit the mob: the boss bar is shown at once, not at the next refresh.
     */
    public void onPlayerDamage() {
        this.refresh();
    }

    /**
     * The mob hit something: the attack model shows for the next two tick passes, and it jumps if set to.
     */
    public void onAttack() {
        if (this.type.attackAnimation != null) {
            this.attackTicks = 2;
            this.show(this.type.attackAnimation);
        }
        if (this.type.jumpOnAttack) {
            Entity entity = this.disguise.getEntity();
            entity.setVelocity(entity.getVelocity().setY(0.42));
        }
    }
}
