// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerAnimationEvent extends PlayerEvent implements Cancellable {
    private final PlayerAnimationType animationType;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public PlayerAnimationEvent(Player player) { this(player, PlayerAnimationType.ARM_SWING); }
    public PlayerAnimationEvent(Player player, PlayerAnimationType animationType) { super(player); this.animationType = animationType; }

    public PlayerAnimationType getAnimationType() { return animationType; }
}
