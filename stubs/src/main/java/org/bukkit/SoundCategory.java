// Stand-in for the Bukkit API (SoundCategory): only the members this project calls.
package org.bukkit;

public enum SoundCategory { MASTER, RECORDS, BLOCKS }
