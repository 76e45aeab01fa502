package ia.listeners;

import org.bukkit.Material;

/**
 * The physics fix: carrier blocks whose state neighbour updates rewrite. GlitchedBlockFixer
 * cancels those updates and places such blocks without physics while the fix is on.
 */
public final class PhysicsListener implements CustomListener {
    public static boolean isFluid(Material type) {
        return type == Material.NOTE_BLOCK || GlitchedBlockFixer.isMushroomBlock(type);
    }
}
