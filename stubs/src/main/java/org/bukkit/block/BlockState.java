// Stand-in for the Bukkit API (BlockState): only the members this project calls. A snapshot written back by update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class BlockState {
    private final Block block;
    private final Material snapshotType;
    private final BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
        this.snapshotType = data.getMaterial();
    }

    public Block getBlock() { return block; }
    public World getWorld() { return block.getWorld(); }
    public int getX() { return block.getX(); }
    public int getY() { return block.getY(); }
    public int getZ() { return block.getZ(); }
    public Material getType() { return data.getMaterial(); }
    public BlockData getBlockData() { return data.clone(); }
    public boolean update() { return update(false); }
    public boolean update(boolean force) { return update(force, true); }

    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != snapshotType) return false;
        // Even with applyPhysics true no physics runs, because Block ignores the flag in this
        // stub.
        block.setBlockData(data, applyPhysics);
        return true;
    }
}
