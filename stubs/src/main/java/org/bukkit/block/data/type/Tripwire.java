// Stand-in for the Bukkit API (Tripwire data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Attachable;
import org.bukkit.block.data.Powerable;

public interface Tripwire extends Attachable, Powerable {}
