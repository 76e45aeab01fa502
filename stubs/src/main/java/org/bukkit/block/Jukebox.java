// Stand-in for the Bukkit API (Jukebox): only the members this project calls. The record lives in World.records per position.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Jukebox extends BlockState {
    private ItemStack record;

    public Jukebox(Block block) {
        super(block);
        ItemStack r = block.getWorld().records.get(World.key(block.getX(), block.getY(), block.getZ()));
        record = r == null ? null : r.clone();
    }

    public ItemStack getRecord() { return record == null ? new ItemStack(Material.AIR) : record.clone(); }
    public void setRecord(ItemStack r) { record = r == null || r.getType().isAir() ? null : r.clone(); }
    /**
     * True whenever a record is held: this stub has no end of playback, unlike a jukebox in the
     * game.
     */
    public boolean isPlaying() { return record != null; }

    @Override public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) return false;
        long k = World.key(getX(), getY(), getZ());
        if (record == null || getType() != Material.JUKEBOX) getWorld().records.remove(k);
        else getWorld().records.put(k, record.clone());
        return true;
    }
}
