// Stand-in for ProtocolLib (PacketType): only the packet types this project uses.
package com.comphenix.protocol;

public class PacketType {
    private final String name;
    private final boolean server;

    PacketType(String name, boolean server) {
        this.name = name;
        this.server = server;
    }

    public String name() {
        return name;
    }

    public static class Play {
        public static class Server {
            public static final PacketType CHAT = new PacketType("CHAT", true), TITLE = new PacketType("TITLE", true),
                    ENTITY_DESTROY = new PacketType("ENTITY_DESTROY", true), MULTI_BLOCK_CHANGE = new PacketType("MULTI_BLOCK_CHANGE", true);
        }

        public static class Client {
            public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY", false);
        }
    }
}
