/*
 * Static helpers write plugin-prefixed console lines in gray, yellow or red by severity, and pass
 * player messages on unchanged.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Messages to the console, prefixed with the plugin's name, and to players.
 */
public final class ConsoleLogger {
    static void log(ChatColor color, String message) {
        // Falls back to "plugin" while Main.getInstance() is null, so such calls still log.
        String name = Main.getInstance() != null ? Main.getInstance().getName() : "plugin";
        Bukkit.getLogger().info("[" + name + "] " + color + message);
    }

    public static void info(String message) {
        log(ChatColor.GRAY, message);
    }

    public static void warn(String message) {
        log(ChatColor.YELLOW, message);
    }

    public static void error(String message) {
        log(ChatColor.RED, message);
    }

    public static void error(String message, Throwable e) {
        // Appends only the throwable's toString; no stack trace is logged.
        error(message + " " + e);
    }

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(message);
    }
}
