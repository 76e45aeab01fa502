// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private final Location to;
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /**
     * The from argument is dropped; Bukkit keeps it for getFrom.
     */
    public PlayerMoveEvent(Player player, Location from, Location to) { super(player); this.to = to; }

    public Location getTo() { return to; }
}
