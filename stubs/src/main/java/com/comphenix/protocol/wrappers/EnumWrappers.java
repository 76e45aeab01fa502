// Stand-in for ProtocolLib (EnumWrappers): only the enums this project uses.
package com.comphenix.protocol.wrappers;

public class EnumWrappers {
    public enum TitleAction { TITLE, SUBTITLE, ACTIONBAR }

    public enum EntityUseAction { INTERACT, ATTACK }

    public enum ChatType { CHAT, SYSTEM, GAME_INFO }
}
