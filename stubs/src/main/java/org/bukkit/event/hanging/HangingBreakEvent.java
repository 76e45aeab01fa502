// Stand-in for Bukkit (hanging events): only the members this project calls.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Cancellable;

public class HangingBreakEvent extends HangingEvent implements Cancellable {
    private boolean cancel;
    public boolean isCancelled() { return cancel; }
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public HangingBreakEvent(Hanging hanging, RemoveCause cause) { super(hanging); }

    public enum RemoveCause { ENTITY }
}
