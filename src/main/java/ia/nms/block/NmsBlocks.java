package ia.nms.block;

import ia.listeners.BlockDataConstants;
import ia.listeners.BlockUtils;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Block writes without physics (getWorldAccess), and block resends to the players who see a
 * position.
 */
public final class NmsBlocks {
    static final NmsBlocks worldAccess = new NmsBlocks();

    public static NmsBlocks getWorldAccess() {
        return worldAccess;
    }

    /**
     * Shows data at the block's position to every player who sees it; the world is unchanged.
     */
    public static void updateBlock(Block block, BlockData data) {
        for (Player player : BlockUtils.getViewers(block.getLocation())) {
            player.sendBlockChange(block.getLocation(), data);
        }
    }

    /**
     * Puts the block back to its type's vanilla state.
     */
    public void resetToDefault(Block block) {
        block.setBlockData(BlockDataConstants.getDataFor(block.getType()), false);
    }

    public void setBlockData(Block block, BlockData data) {
        block.setBlockData(data, false);
    }

    public void setBlockSilently(Block block, Material type) {
        block.setType(type, false);
    }
}
