// Stand-in for the Bukkit API (Entity): only the members this project calls.
package org.bukkit.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType type;
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Location location;
    private String customName;
    private boolean customNameVisible, gravity = true, invulnerable, removed;
    private Vector velocity = new Vector();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() { return type; }
    public int getEntityId() { return id; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean isDead() { return removed; }
    public boolean isValid() { return !isDead() && getWorld().entities.contains(this); }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean b) { gravity = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector v) { velocity = v.clone(); }
    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
    public Entity getVehicle() { return vehicle; }
    public boolean leaveVehicle() { return vehicle != null && vehicle.removePassenger(this); }

    public boolean addPassenger(Entity e) {
        if (e.vehicle != null) e.vehicle.removePassenger(e);
        e.vehicle = this;
        return passengers.add(e);
    }

    public boolean removePassenger(Entity e) {
        if (!passengers.remove(e)) return false;
        e.vehicle = null;
        return true;
    }

    public boolean eject() {
        boolean had = !passengers.isEmpty();
        for (Entity e : getPassengers()) removePassenger(e);
        return had;
    }

    public void setRotation(float yaw, float pitch) {
        location.setYaw(yaw);
        location.setPitch(pitch);
    }

    /**
     * Always true here, even for a removed entity or one carrying passengers, cases where Bukkit
     * refuses the move and returns false.
     */
    public boolean teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        if (from != to.getWorld() && from.entities.remove(this)) to.getWorld().entities.add(this);
        return true;
    }

    public void remove() {
        removed = true;
        eject();
        leaveVehicle();
        getWorld().entities.remove(this);
    }
}
