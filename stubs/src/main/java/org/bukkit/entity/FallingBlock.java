// Stand-in for the Bukkit API (FallingBlock): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class FallingBlock extends Entity {
    private BlockData data = Material.SAND.createBlockData();
    private boolean dropItem = true;

    public FallingBlock(EntityType type, Location location) { super(type, location); }

    public BlockData getBlockData() { return data.clone(); }
    public void setBlockData(BlockData d) { data = d.clone(); }
    public Material getMaterial() { return data.getMaterial(); }
}
