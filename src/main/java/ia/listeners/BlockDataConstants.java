/*
 * Vanilla default block states, built once when the class loads.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * Vanilla default block states.
 */
public final class BlockDataConstants {
    public static final BlockData TRIPWIRE = getDataFor(Material.TRIPWIRE);

    /**
     * Each call builds a new default state.
     */
    public static BlockData getDataFor(Material type) {
        return type.createBlockData();
    }
}
