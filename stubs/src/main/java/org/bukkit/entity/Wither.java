// Stand-in for the Bukkit API (Wither): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wither extends LivingEntity {
    public Wither(EntityType type, Location location) { super(type, location); }
}
