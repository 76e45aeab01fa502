// Stand-in for the Bukkit API (Levelled): only the members this project calls.
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();
    void setLevel(int level);
    int getMaximumLevel();
}
