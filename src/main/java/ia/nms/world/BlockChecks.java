package ia.nms.world;

import org.bukkit.block.Block;

public final class BlockChecks {
    /**
     * Rain falls on the block: fire can't take it.
     */
    public static boolean isBlocked(Block block) {
        return block.getWorld().hasStorm() && block.getLightFromSky() == 15;
    }
}
