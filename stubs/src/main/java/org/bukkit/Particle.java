// Stand-in for the Bukkit API (Particle): only the members this project calls.
package org.bukkit;

public enum Particle { NOTE }
