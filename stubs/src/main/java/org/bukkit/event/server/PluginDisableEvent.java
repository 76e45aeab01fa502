// Stand-in for Bukkit (server events): only the members this project calls.
package org.bukkit.event.server;

import org.bukkit.plugin.Plugin;

public class PluginDisableEvent extends PluginEvent {
    public PluginDisableEvent(Plugin plugin) { super(plugin); }
}
