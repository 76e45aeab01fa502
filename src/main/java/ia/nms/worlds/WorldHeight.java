/*
 * Returns a world's lowest y, taken straight from the Bukkit world.
 */
package ia.nms.worlds;

import org.bukkit.World;

public final class WorldHeight {
    public static int getMinHeight(World world) {
        return world.getMinHeight();
    }
}
