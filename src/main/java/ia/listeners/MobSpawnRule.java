/*
 * Decides whether a creature spawn becomes a custom mob and then performs the swap. matches pulls
 * the entity and spawn reason from the event and hands them to matchesEntity, which runs one
 * short-circuit chain of checks: type, reason, a random roll, the world-time window, height, sky
 * light and biome. apply then spawns the tracked custom mob at the entity's location. Biomes are
 * added after construction with addBiome, and the mythic-mob settings are only stored here and
 * read back.
 */
package ia.listeners;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

/**
 * When a spawn of one entity type becomes a custom mob: reason, chance in percent, time of day
 * (wrapping past midnight), height, sky light and biomes (-1 maxima and an empty biome set mean
 * no bound).
 */
public class MobSpawnRule {
    final MobBehaviour mob;
    final EntityType spawnType;
    final SpawnReason reason;
    final double chance;
    final TimeOfDay start;
    final TimeOfDay end;
    final int minHeight;
    final int maxHeight;
    final int minSkyLight;
    final int maxSkyLight;
    /**
     * Filled only through addBiome; while it stays empty, every biome passes.
     */
    final Set<Biome> biomes = new HashSet<>();
    /**
     * When true, apply keeps the vanilla entity, so the custom mob appears beside it.
     */
    boolean spawnAnother;
    String mythicMobName;
    boolean alwaysReplaceMythicMob;

    public MobSpawnRule(CustomItem item, MobBehaviour mob, EntityType spawnType, SpawnReason reason, double chance, TimeOfDay start, TimeOfDay end, int minHeight, int maxHeight, int minSkyLight, int maxSkyLight) {
        this.mob = mob;
        this.spawnType = spawnType;
        this.reason = reason;
        this.chance = chance;
        this.start = start;
        this.end = end;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.minSkyLight = minSkyLight;
        this.maxSkyLight = maxSkyLight;
    }

    public void setSpawnAnother(boolean spawnAnother) {
        this.spawnAnother = spawnAnother;
    }

    public void setMythicMobName(String mythicMobName) {
        this.mythicMobName = mythicMobName;
    }

    public String getMythicMobName() {
        return this.mythicMobName;
    }

    public void setAlwaysReplaceMythicMob(boolean alwaysReplaceMythicMob) {
        this.alwaysReplaceMythicMob = alwaysReplaceMythicMob;
    }

    public boolean isAlwaysReplaceMythicMob() {
        return this.alwaysReplaceMythicMob;
    }

    public void addBiome(Biome biome) {
        this.biomes.add(biome);
    }

    public boolean matches(CreatureSpawnEvent event) {
        return this.matchesEntity(event.getEntity(), event.getSpawnReason());
    }

    public boolean matchesEntity(Entity entity, SpawnReason reason) {
        Location location = entity.getLocation();
        Block block = location.getBlock();
        // The world's time of day in ticks, 0 to 23999, compared against the TimeOfDay tick
        // values.
        long time = location.getWorld().getTime();
        int y = location.getBlockY();
        int light = block.getLightFromSky();
        // The roll runs only after type and reason match; chance 25 passes about a quarter of the
        // time, and 0 never passes. When start is after end, the window wraps past midnight: start
        // NIGHT (13000) and end DAY (1000) accept 500 and 20000 but reject 6000. Either bound set
        // to ANY lifts the time check entirely.
        return entity.getType() == this.spawnType && reason == this.reason && Math.random() * 100 < this.chance
                && (this.start == TimeOfDay.ANY || this.end == TimeOfDay.ANY || (this.start.ticks <= this.end.ticks ? time >= this.start.ticks && time <= this.end.ticks : time >= this.start.ticks || time <= this.end.ticks))
                && y >= this.minHeight && (this.maxHeight == -1 || y <= this.maxHeight)
                && light >= this.minSkyLight && (this.maxSkyLight == -1 || light <= this.maxSkyLight)
                && (this.biomes.isEmpty() || this.biomes.contains(block.getBiome()));
    }

    /**
     * Spawns the custom mob where the entity is; the entity is removed unless spawn_another is set.
     */
    public void apply(Entity entity) {
        if (!this.spawnAnother) {
            entity.remove();
        }
        // Runs after any remove, using the location where the removed entity stood.
        DisguiseDamageListener.getInstance().spawnTracked(this.mob, entity.getLocation());
    }
}
