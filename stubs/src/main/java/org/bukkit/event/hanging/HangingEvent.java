// Stand-in for Bukkit (hanging events): only the members this project calls.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

public class HangingEvent extends Event {
    protected Hanging hanging;

    protected HangingEvent(Hanging painting) { hanging = painting; }

    public Hanging getEntity() { return hanging; }
}
