package ia.nms;

import ia.listeners.PlayerSet;

import org.bukkit.entity.Player;

/**
 * Hides the HUD of single players (while their resource pack is applied): it blocks their action
 * bar until shown again.
 */
public class HudVisibility {
    public static HudVisibility instance;
    final PlayerSet hidden = PlayerSet.create(Player.class);

    public HudVisibility() {
        instance = this;
    }

    public void hideHud(Player player) {
        this.hidden.add(player);
    }

    public void showHud(Player player) {
        this.hidden.remove(player);
    }

    public boolean isBlocking(Player player) {
        return this.hidden.contains(player);
    }
}
