// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Bukkit;
import org.bukkit.Server;

// One per running org.bukkit.Server: a restarted server gets fresh registries.
public class MinecraftServer {
    private static MinecraftServer current;
    private final Server bukkit = Bukkit.getServer();
    private final IRegistryCustom registries = new IRegistryCustom();

    public static synchronized MinecraftServer getServer() {
        if (current == null || current.bukkit != Bukkit.getServer()) current = new MinecraftServer();
        return current;
    }

    public IRegistryCustom getCustomRegistry() { return registries; }
}
