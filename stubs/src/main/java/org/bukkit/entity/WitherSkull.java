// Stand-in for the Bukkit API (WitherSkull): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class WitherSkull extends Projectile {

    public WitherSkull(EntityType type, Location location) { super(type, location); }

}
