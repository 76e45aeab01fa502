// Stand-in for the Bukkit API (meta.Damageable): only the members this project calls.
package org.bukkit.inventory.meta;

public interface Damageable {
    int getDamage();
    void setDamage(int damage);
}
