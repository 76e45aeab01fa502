package ia.nms.blocks;

import org.bukkit.Material;
import org.bukkit.block.Block;

public final class BlockTypes {
    /**
     * Bases that generation keeps free: bedrock and spawners.
     */
    public static boolean isRestricted(Block block) {
        return block.getType() == Material.BEDROCK || block.getType() == Material.SPAWNER;
    }

    public static boolean is(Block block, BlockCategory category) {
        switch (block.getType()) {
        case GRASS: case TALL_GRASS: case FERN: case DEAD_BUSH:
            return category == BlockCategory.REPLACEABLE_PLANT;
        default:
            return category == BlockCategory.AIR && block.getType().isAir();
        }
    }

    /**
     * A block a placement may take: air or a plant.
     */
    public static boolean isReplaceable(Block block) {
        return is(block, BlockCategory.AIR) || is(block, BlockCategory.REPLACEABLE_PLANT);
    }
}
