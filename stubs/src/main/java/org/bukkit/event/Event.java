// Stand-in for Bukkit (events): only the members this project calls.
package org.bukkit.event;

/** Not abstract: handlers get the events that are instances of their parameter type, no handler lists. */
public class Event {
    public String getEventName() { return getClass().getSimpleName(); }
    public HandlerList getHandlers() { return null; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
