// Stand-in for the Bukkit API (Ageable): only the members this project calls.
package org.bukkit.block.data;

public interface Ageable extends BlockData {
    int getAge();
    void setAge(int age);
    int getMaximumAge();
}
