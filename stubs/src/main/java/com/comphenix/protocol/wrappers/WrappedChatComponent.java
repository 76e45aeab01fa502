// Stand-in for ProtocolLib (WrappedChatComponent): never built here; the stand-in's packets carry null in its field and
// their text as BaseComponent[] (see ProtocolManager).
package com.comphenix.protocol.wrappers;

public class WrappedChatComponent {
    public String getJson() {
        return null;
    }
}
