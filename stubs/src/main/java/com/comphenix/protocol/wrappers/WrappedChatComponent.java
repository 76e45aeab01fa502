// Stand-in for ProtocolLib (WrappedChatComponent): a chat component kept as its JSON text.
package com.comphenix.protocol.wrappers;

public class WrappedChatComponent {
    private String json;

    public String getJson() {
        return json;
    }
}
