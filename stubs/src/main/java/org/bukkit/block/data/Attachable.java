// Stand-in for the Bukkit API (Attachable): only the members this project calls.
package org.bukkit.block.data;

public interface Attachable extends BlockData {
    boolean isAttached();
}
