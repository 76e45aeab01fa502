// Stand-in for the Bukkit API (ArmorStand): only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends LivingEntity {
    private boolean marker, small;

    public ArmorStand(EntityType type, Location location) { super(type, location); }

    public ItemStack getHelmet() { return getEquipment().getHelmet(); }
    public void setHelmet(ItemStack s) { getEquipment().setHelmet(s); }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean b) { marker = b; }
    public boolean isSmall() { return small; }
    public void setSmall(boolean b) { small = b; }
    /**
     * The flag is ignored here, whereas Bukkit hides the stand's body when it is false.
     */
    public void setVisible(boolean b) {}
}
