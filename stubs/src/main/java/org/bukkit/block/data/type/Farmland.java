// Stand-in for the Bukkit API (Farmland data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Farmland extends BlockData {
    int getMoisture();
    void setMoisture(int moisture);
    int getMaximumMoisture();
}
