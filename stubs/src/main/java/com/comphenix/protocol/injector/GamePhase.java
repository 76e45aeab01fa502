// Stand-in for ProtocolLib (GamePhase): only the members this project calls.
package com.comphenix.protocol.injector;

public enum GamePhase { PLAYING }
