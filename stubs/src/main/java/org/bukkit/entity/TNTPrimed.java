// Stand-in for the Bukkit API (TNTPrimed): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    public TNTPrimed(EntityType type, Location location) { super(type, location); }
}
