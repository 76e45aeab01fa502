package ia.listeners;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A placement probe, fired before a block is put against a note block or a custom block is placed,
 * so that protection plugins listening for BlockPlaceEvent can cancel it.
 */
public class CustomBlockPlaceEvent extends BlockPlaceEvent {
    public CustomBlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Block placedAgainst, ItemStack itemInHand, Player thePlayer, boolean canBuild) {
        super(placedBlock, replacedBlockState, placedAgainst, itemInHand, thePlayer, canBuild);
    }
}
