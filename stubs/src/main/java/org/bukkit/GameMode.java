// Stand-in for the Bukkit API (GameMode): only the members this project calls.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
