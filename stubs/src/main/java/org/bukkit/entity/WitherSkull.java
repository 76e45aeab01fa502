// Stand-in for the Bukkit API (WitherSkull): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class WitherSkull extends Projectile {
    private boolean charged;

    public WitherSkull(EntityType type, Location location) { super(type, location); }

    public boolean isCharged() { return charged; }
    public void setCharged(boolean charged) { this.charged = charged; }
}
