// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class PlayerBucketEvent extends PlayerEvent implements Cancellable {
    private final Block block, blockClicked;
    private ItemStack itemStack;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * blockFace and bucket are dropped here; Bukkit keeps them for getBlockFace and getBucket.
     */
    public PlayerBucketEvent(Player who, Block block, Block blockClicked, BlockFace blockFace, Material bucket, ItemStack itemInHand) {
        super(who);
        this.block = block;
        this.blockClicked = blockClicked;
        itemStack = itemInHand;
    }

    public Block getBlock() { return block; }
    public Block getBlockClicked() { return blockClicked; }
    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack itemStack) { this.itemStack = itemStack; }
}
