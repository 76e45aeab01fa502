// Stand-in for Bukkit (server console): only the members this project calls.
package org.bukkit.command;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {
    @Override public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }
    @Override public boolean isOp() { return true; }
    @Override public boolean hasPermission(String name) { return true; }
    @Override public String getName() { return "CONSOLE"; }
}
