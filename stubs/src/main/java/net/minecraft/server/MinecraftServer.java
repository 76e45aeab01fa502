// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;
import org.bukkit.Bukkit;
import org.bukkit.Server;

// One per running org.bukkit.Server: a restarted server gets fresh registries. l is the 1.17 name, Q the 1.18 one.
public class MinecraftServer {
    private static MinecraftServer current;
    private final Server bukkit = Bukkit.getServer();
    public final IRegistryCustom l = new IRegistryCustom(), Q = l;

    public static synchronized MinecraftServer getServer() {
        if (current == null || current.bukkit != Bukkit.getServer()) current = new MinecraftServer();
        return current;
    }
}
