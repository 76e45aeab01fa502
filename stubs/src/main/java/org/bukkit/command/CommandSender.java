// Stand-in for Bukkit (command sender): only the members this project calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    default void sendMessage(String... messages) { for (String m : messages) sendMessage(m); }
    boolean isOp();
    boolean hasPermission(String name);
    String getName();
}
