// Stand-in for Bukkit (block events): only the members this project calls.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockDropItemEvent extends BlockEvent implements Cancellable {
    private final BlockState blockState;
    private final List<Item> items;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * The player argument is discarded and there is no getPlayer, whereas Bukkit keeps the player
     * and returns it from getPlayer.
     */
    public BlockDropItemEvent(Block block, BlockState blockState, Player player, List<Item> items) {
        super(block);
        this.blockState = blockState;
        this.items = items;
    }

    public BlockState getBlockState() { return blockState; }
    public List<Item> getItems() { return items; }
}
