// Stand-in for the Bukkit API (PotionMeta): only the members this project calls.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class PotionMeta extends ItemMeta {
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }

    @Override public PotionMeta clone() { return (PotionMeta) super.clone(); }
}
