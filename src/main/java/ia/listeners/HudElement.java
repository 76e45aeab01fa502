package ia.listeners;

import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * A HUD element: glyph text of a fixed pixel width, moved by its offset. Each player draws a copy
 * of it; hidden, it draws blank space of the same width.
 */
public abstract class HudElement implements Cloneable {
    final String namespacedID;
    final int width;
    final List<String> worlds;
    int offset;
    String text = "";
    boolean visible = true;

    HudElement(String namespacedID, int width, List<String> worlds) {
        this.namespacedID = namespacedID;
        this.width = width;
        this.worlds = worlds;
    }

    public HudElement copy() {
        try {
            return (HudElement) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getNamespacedID() {
        return this.namespacedID;
    }

    public int getWidth() {
        return this.width;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isShownTo(Player player) {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getText() {
        return HudText.applyOffset(this.text, this.offset);
    }

    public String getHiddenText() {
        return HudText.applyOffset(HudText.applyOffset("", this.width), this.offset);
    }

    /**
     * No worlds listed means every world.
     */
    public boolean isAllowedIn(World world) {
        return this.worlds.isEmpty() || this.worlds.contains(world.getName());
    }
}
