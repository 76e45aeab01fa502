// Stand-in for ProtocolLib (PacketListener): only the members this project and the manager call.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    Plugin getPlugin();

    ListenerPriority getPriority();

    Set<PacketType> getTypes();
}
