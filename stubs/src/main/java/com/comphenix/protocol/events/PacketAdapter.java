// Stand-in for ProtocolLib (PacketAdapter): a listener for some packet types at one priority.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.injector.GamePhase;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    private final ListenerPriority priority;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.priority = priority;
        this.types = new HashSet<>(Arrays.asList(types));
    }

    public PacketAdapter(AdapterParameteters params) {
        this(params.plugin, params.priority, params.types);
    }

    public static AdapterParameteters params() {
        return new AdapterParameteters();
    }

    /**
     * Does nothing when not overridden, whereas ProtocolLib's PacketAdapter throws
     * IllegalStateException here.
     */
    public void onPacketSending(PacketEvent event) {
    }

    /**
     * Likewise empty here, where ProtocolLib throws.
     */
    public void onPacketReceiving(PacketEvent event) {
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ListenerPriority getPriority() {
        return priority;
    }

    public Set<PacketType> getTypes() {
        return types;
    }

    // serverSide/optionAsync/gamePhase change nothing here: listeners get the packets of their types, on the caller's thread.
    public static class AdapterParameteters {
        private Plugin plugin;
        private ListenerPriority priority = ListenerPriority.NORMAL;
        private PacketType[] types = {};

        public AdapterParameteters plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AdapterParameteters listenerPriority(ListenerPriority priority) {
            this.priority = priority;
            return this;
        }

        public AdapterParameteters types(PacketType... types) {
            this.types = types;
            return this;
        }

        public AdapterParameteters serverSide() {
            return this;
        }

        public AdapterParameteters optionAsync() {
            return this;
        }

        public AdapterParameteters gamePhase(GamePhase phase) {
            return this;
        }
    }
}
