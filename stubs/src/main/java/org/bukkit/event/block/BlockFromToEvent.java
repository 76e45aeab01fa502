// Stand-in for Bukkit (block events): only the members this project calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockFromToEvent extends BlockEvent implements Cancellable {
    private final Block to;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public BlockFromToEvent(Block block, Block toBlock) { super(block); to = toBlock; }

    public Block getToBlock() { return to; }
}
