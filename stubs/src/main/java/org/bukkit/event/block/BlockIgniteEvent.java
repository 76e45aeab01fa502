// Stand-in for Bukkit (block events): only the members this project calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private final IgniteCause cause;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * The igniting entity is dropped in this stub; Bukkit keeps it for getIgnitingEntity.
     */
    public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity) { super(theBlock); this.cause = cause; }

    public IgniteCause getCause() { return cause; }

    public enum IgniteCause { FLINT_AND_STEEL }
}
