// Stand-in for the Bukkit API (BlockData): only the members this project calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();
    String getAsString(boolean hideUnspecified);
    boolean matches(BlockData data);
    BlockData clone();
}
