// Stand-in for LibsDisguises (FlagWatcher): the few flags this project sets on a disguise.
package me.libraryaddict.disguise.disguisetypes;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FlagWatcher implements Cloneable {
    private ItemStack helmet = new ItemStack(Material.AIR, 1);
    private boolean invisible, swimming;

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet == null ? new ItemStack(Material.AIR, 1) : helmet;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    /**
     * LibsDisguises clones a watcher for a given disguise; this clone takes none and deep-copies
     * only the helmet.
     */
    @Override
    public FlagWatcher clone() {
        try {
            FlagWatcher w = (FlagWatcher) super.clone();
            w.helmet = helmet.clone();
            return w;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
