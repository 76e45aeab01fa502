// Stand-in for the Bukkit API (Observer data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Powerable;

public interface Observer extends Directional, Powerable {
}
