// Stand-in for the Bukkit API (TNTPrimed): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    private int fuseTicks = 80;
    private Entity source;
    private float yield = 4;

    public TNTPrimed(EntityType type, Location location) { super(type, location); }

    public int getFuseTicks() { return fuseTicks; }
    public void setFuseTicks(int t) { fuseTicks = t; }
    public Entity getSource() { return source; }
    public void setSource(Entity e) { source = e; }
    public float getYield() { return yield; }
    public void setYield(float y) { yield = y; }
}
