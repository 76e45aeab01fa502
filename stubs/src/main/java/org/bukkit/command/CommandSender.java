// Stand-in for Bukkit (command sender): only the members this project calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
}
