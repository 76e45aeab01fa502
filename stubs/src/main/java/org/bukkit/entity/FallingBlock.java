// Stand-in for the Bukkit API (FallingBlock): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class FallingBlock extends Entity {
    public FallingBlock(EntityType type, Location location) { super(type, location); }
}
