/*
 * Sends Bukkit damage and projectile events to TrackedDisguise objects, which are kept in
 * MobDisguiseStorage's static maps keyed by entity UUID, and ticks those objects on a timer. Mobs
 * enter the maps through spawnTracked or track. Those whose behaviour has ticking set are also
 * added to tickingMobs. The constructor clears both maps and registers the listener. The storage
 * instance is created only when ItemsAdder finishes loading data, and that same step starts the
 * tick timer. The damage handlers read only the static maps, so they work before the storage
 * exists.
 */
package ia.listeners;

import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import java.util.Map;
import java.util.UUID;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.plugin.Plugin;

public class DisguiseDamageListener implements CustomListener {
    private final Plugin plugin;
    private final CustomRegistry itemsAdder;
    private MobDisguiseStorage manager;
    /**
     * Set by each construction, so getInstance returns the most recently built listener, or null
     * before any is built.
     */
    private static DisguiseDamageListener instance = null;

    public DisguiseDamageListener(Plugin plugin, CustomRegistry itemsAdder) {
        instance = this;
        // Mobs tracked before the plugin was enabled again are gone.
        MobDisguiseStorage.disguisedMobs.clear();
        MobDisguiseStorage.tickingMobs.clear();
        this.plugin = plugin;
        this.itemsAdder = itemsAdder;
        EventRegistry.register(this, plugin);
    }

    public static DisguiseDamageListener getInstance() {
        return instance;
    }

    /**
     * Spawns a new disguised mob and registers it under the UUID of the disguised entity.
     * Registering the same UUID again replaces the earlier entry.
     */
    public TrackedDisguise spawnTracked(MobBehaviour type, Location location) {
        TrackedDisguise trackedDisguise = TrackedDisguise.spawn(type, location);
        MobDisguiseStorage.disguisedMobs.put(trackedDisguise.getDisguise().getEntity().getUniqueId(), trackedDisguise);

        if (type.ticking) {
            MobDisguiseStorage.tickingMobs.put(trackedDisguise.getDisguise().getEntity().getUniqueId(), trackedDisguise);
        }

        return trackedDisguise;
    }

    /**
     * Same registration as spawnTracked, but wraps an entity that already exists instead of
     * spawning one.
     */
    public void track(MobBehaviour type, Entity entity) {
        TrackedDisguise trackedDisguise = TrackedDisguise.wrap(type, entity);
        MobDisguiseStorage.disguisedMobs.put(trackedDisguise.getDisguise().getEntity().getUniqueId(), trackedDisguise);

        if (type.ticking) {
            MobDisguiseStorage.tickingMobs.put(trackedDisguise.getDisguise().getEntity().getUniqueId(), trackedDisguise);
        }
    }

    /**
     * Runs with arguments 0 and 10. It walks disguisedMobs, not tickingMobs, so every tracked mob
     * is ticked whatever its ticking flag. Invalid entities are passed to manager.removeDisguises,
     * which is why this timer must not start before manager is set.
     */
    private void scheduleTicks() {
        Scheduler.runTimer(task -> {
            for (Map.Entry<UUID, TrackedDisguise> entry : MobDisguiseStorage.disguisedMobs.entrySet()) {
                if (!entry.getValue().getDisguise().getEntity().isValid()) {
                    this.manager.removeDisguises(entry.getValue().getDisguise().getEntity());
                } else {
                    entry.getValue().tick();
                }
            }
        }, 0L, 10L);
    }

    @EventHandler
    private void onItemsAdderLoad(ItemsAdderLoadDataEvent e) {
        // The storage is created only after ItemsAdder data has loaded, so manager is null until
        // then. The tick timer uses manager, so it is started last. A later load keeps the storage
        // and both timers instead of starting more.
        if (this.manager != null) {
            return;
        }
        this.manager = new MobDisguiseStorage(this.plugin);
        manager.restoreAllMobs();
        manager.registerListeners();
        scheduleTicks();
    }

    @EventHandler(
            ignoreCancelled = true
    )
    private void onDamageByEntity(EntityDamageByEntityEvent e) {
        if (EventRegistry.isIgnored(e)) {
            return;
        }

        Entity damager = e.getDamager();
        if (damager.getType() != EntityType.PLAYER && damager.getType() != EntityType.ARROW) {
            return;
        }

        if (e.getEntity().getType() == EntityType.PLAYER) {
            return;
        }

        if (!DisguiseAPI.isDisguised(e.getEntity())) {
            return;
        }

        if (!MobDisguiseStorage.disguisedMobs.containsKey(e.getEntity().getUniqueId())) {
            return;
        }

        TrackedDisguise trackedDisguise = MobDisguiseStorage.disguisedMobs.get(e.getEntity().getUniqueId());
        // The damage is recorded for every arrow hit, even when no player shot the arrow.
        // onPlayerDamage additionally runs only when a player can be identified, either directly
        // or as the arrow's shooter.
        trackedDisguise.onDamage(e.getFinalDamage());
        Player player = null;
        if (e.getDamager().getType() == EntityType.PLAYER) {
            player = (Player)e.getDamager();
        } else if (e.getDamager().getType() == EntityType.ARROW) {
            Arrow arrow = (Arrow)e.getDamager();
            if (arrow.getShooter() instanceof Player) {
                player = (Player)arrow.getShooter();
            }
        }

        if (player == null) {
            return;
        }

        trackedDisguise.onPlayerDamage();
    }

    @EventHandler(
            ignoreCancelled = true
    )
    private void onDamage(EntityDamageEvent e) {
        if (e.getEntity().getType() == EntityType.PLAYER) {
            return;
        }

        // Melee and projectile damage from players and arrows are handled by the entity-damage listener
        EntityType damagerType = e instanceof EntityDamageByEntityEvent ? ((EntityDamageByEntityEvent) e).getDamager().getType() : null;
        if ((e.getCause() == DamageCause.ENTITY_ATTACK || e.getCause() == DamageCause.PROJECTILE) && (damagerType == EntityType.PLAYER || damagerType == EntityType.ARROW)) {
            return;
        }

        if (!DisguiseAPI.isDisguised(e.getEntity())) {
            return;
        }

        if (!MobDisguiseStorage.disguisedMobs.containsKey(e.getEntity().getUniqueId())) {
            return;
        }

        // All other damage, such as fire, fall or attacks by mobs, reaches the tracked mob's
        // onDamage only through this path.
        MobDisguiseStorage.disguisedMobs.get(e.getEntity().getUniqueId()).onDamage(e.getFinalDamage());
    }

    @EventHandler(
            ignoreCancelled = true
    )
    private void onDamagerHit(EntityDamageByEntityEvent e) {
        if (EventRegistry.isIgnored(e)) {
            return;
        }

        if (!DisguiseAPI.isDisguised(e.getDamager())) {
            return;
        }

        if (!MobDisguiseStorage.disguisedMobs.containsKey(e.getDamager().getUniqueId())) {
            return;
        }

        TrackedDisguise trackedDisguise = MobDisguiseStorage.disguisedMobs.get(e.getDamager().getUniqueId());
        trackedDisguise.onAttack();
    }

    @EventHandler(
            priority = EventPriority.MONITOR,
            ignoreCancelled = true
    )
    private void onProjectileLaunch(ProjectileLaunchEvent e) {
        if (!(e.getEntity() instanceof WitherSkull)) {
            return;
        }

        WitherSkull skull = (WitherSkull)e.getEntity();
        if (!(skull.getShooter() instanceof Wither)) {
            return;
        }

        Wither wither = (Wither)skull.getShooter();
        if (!DisguiseAPI.isDisguised(wither)) {
            return;
        }

        if (!MobDisguiseStorage.disguisedMobs.containsKey(wither.getUniqueId())) {
            return;
        }

        TrackedDisguise trackedDisguise = MobDisguiseStorage.disguisedMobs.get(wither.getUniqueId());
        trackedDisguise.getType().handleProjectileLaunch(e, skull);
    }
}
