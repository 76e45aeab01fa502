// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerResourcePackStatusEvent extends PlayerEvent {
    private final Status status;

    public PlayerResourcePackStatusEvent(Player who, Status status) { super(who); this.status = status; }

    public Status getStatus() { return status; }

    public enum Status { SUCCESSFULLY_LOADED, ACCEPTED }
}
