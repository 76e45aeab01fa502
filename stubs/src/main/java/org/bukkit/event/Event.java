// Stand-in for Bukkit (events): only the members this project calls.
package org.bukkit.event;

/** A handler gets the events that are instances of its parameter type and share its nearest getHandlerList owner (PluginManager.callEvent). */
public class Event {
    public String getEventName() { return getClass().getSimpleName(); }
    public HandlerList getHandlers() { return null; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
