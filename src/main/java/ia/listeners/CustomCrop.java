package ia.listeners;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * A custom seed ("crop" section): the vanilla crop it plants is tracked in the state store, and
 * its harvest is its drops list.
 */
public class CustomCrop extends CustomItemWithDrops {
    public CustomCrop(String namespace, String id, int numericId, ConfigFile config, Material material) {
        super(namespace, id, numericId, config, material);
    }

    public static boolean isCropBlock(Block block) {
        switch (block.getType()) {
        case WHEAT: case CARROTS: case POTATOES: case BEETROOTS: case NETHER_WART: case SWEET_BERRY_BUSH:
            return true;
        default:
            return false;
        }
    }

    /**
     * A planted crop starts young, whatever the seed was placed as.
     */
    public void onPlaced(Block block) {
        EntityUtils.setAge(block, 0);
    }
}
