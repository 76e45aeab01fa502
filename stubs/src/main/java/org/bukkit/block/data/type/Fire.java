// Stand-in for the Bukkit API (Fire data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Ageable;

public interface Fire extends Ageable {}
