// Stand-in for the Bukkit API (Hanging): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Hanging extends Entity {
    public Hanging(EntityType type, Location location) { super(type, location); }
}
