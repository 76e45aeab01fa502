// Stand-in for the Bukkit API (ProjectileSource): only the members this project calls.
package org.bukkit.projectiles;

public interface ProjectileSource {}
