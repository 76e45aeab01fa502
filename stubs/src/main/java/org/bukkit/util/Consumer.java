// Stand-in for the Bukkit API (util.Consumer): only the members this project calls.
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
