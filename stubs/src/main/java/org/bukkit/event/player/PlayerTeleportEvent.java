// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    public PlayerTeleportEvent(Player player, Location from, Location to) { super(player, from, to); }

    private static final HandlerList handlers = new HandlerList();
    /** Teleports have a handler list of their own: PlayerMoveEvent handlers don't get them. */
    public static HandlerList getHandlerList() { return handlers; }
}
