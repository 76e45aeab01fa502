// Stand-in for the Bukkit API (Hanging): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class Hanging extends Entity {
    private BlockFace facing = BlockFace.SOUTH;

    public Hanging(EntityType type, Location location) { super(type, location); }

    @Override public BlockFace getFacing() { return facing; }
    public boolean setFacingDirection(BlockFace face) { return setFacingDirection(face, false); }
    public boolean setFacingDirection(BlockFace face, boolean force) { facing = face; return true; }
}
