// Stand-in for the Bukkit API (Arrow): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Projectile {
    public Arrow(EntityType type, Location location) { super(type, location); }
}
