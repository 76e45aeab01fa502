// Stand-in for the Bukkit API (LeatherArmorMeta): only the members this project calls.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
    public Color getColor() { return color == null ? Color.fromRGB(0xA06540) : color; }
    public void setColor(Color c) { color = c; }

    @Override public LeatherArmorMeta clone() { return (LeatherArmorMeta) super.clone(); }
}
