// Stand-in for the Bukkit API (ProjectileSource): only the members this project calls.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
    <T extends Projectile> T launchProjectile(Class<? extends T> type);
}
