// Stand-in for the Bukkit API (Keyed): only the members this project calls.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
