// Stand-in for ProtocolLib (ProtocolLibrary): one ProtocolManager per running server.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {
    private static Object server;
    private static ProtocolManager manager;

    public static synchronized ProtocolManager getProtocolManager() {
        // Unlike ProtocolLib, which keeps one manager for its whole lifetime, this stub builds a
        // new manager without the old listeners whenever Bukkit's server changes.
        if (manager == null || server != Bukkit.getServer()) {
            server = Bukkit.getServer();
            manager = new ProtocolManager();
        }
        return manager;
    }
}
