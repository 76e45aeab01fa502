// Stand-in for the Bukkit API (Powerable): only the members this project calls.
package org.bukkit.block.data;

public interface Powerable extends BlockData {
    void setPowered(boolean powered);
}
