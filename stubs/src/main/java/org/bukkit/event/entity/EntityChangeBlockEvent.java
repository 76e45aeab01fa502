// Stand-in for Bukkit (entity events): only the members this project calls.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    private final Block block;
    private final BlockData to;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public EntityChangeBlockEvent(Entity what, Block block, BlockData to) { super(what); this.block = block; this.to = to; }

    public Block getBlock() { return block; }
    public Material getTo() { return to.getMaterial(); }
}
