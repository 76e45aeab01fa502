// Stand-in for ProtocolLib (PacketType): only the packet types this project uses.
package com.comphenix.protocol;

public class PacketType {
    public static class Play {
        public static class Server {
            public static final PacketType CHAT = new PacketType(), TITLE = new PacketType(), ENTITY_DESTROY = new PacketType();
        }

        public static class Client {
            public static final PacketType USE_ENTITY = new PacketType();
        }
    }
}
