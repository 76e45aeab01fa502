// Stand-in for the Bukkit API (Fire data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.MultipleFacing;

public interface Fire extends Ageable, MultipleFacing {
}
