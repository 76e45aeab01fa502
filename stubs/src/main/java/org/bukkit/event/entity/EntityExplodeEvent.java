// Stand-in for Bukkit (entity events): only the members this project calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private final List<Block> blocks;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * Location and yield are dropped here, unlike Bukkit, which keeps them.
     */
    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) { super(what); this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }
}
