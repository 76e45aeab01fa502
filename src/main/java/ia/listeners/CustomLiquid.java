package ia.listeners;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * The "liquid_bucket" behaviour: the bucket item of a custom liquid.
 */
public class CustomLiquid extends CustomBehaviour {
    final LiquidData resource;

    public CustomLiquid(CustomItem item, LiquidData resource) {
        super(item);
        this.resource = resource;
    }

    public LiquidData getResource() {
        return this.resource;
    }

    /**
     * WATER and LAVA, the levelled liquids.
     */
    public static boolean isLiquid(Material type) {
        return type == Material.WATER || type == Material.LAVA;
    }

    public static boolean isLiquid(Block block) {
        return isLiquid(block.getType());
    }
}
