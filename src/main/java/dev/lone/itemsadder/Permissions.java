package dev.lone.itemsadder;

import org.bukkit.command.CommandSender;

public final class Permissions {
    /**
     * A null permission means none is needed.
     */
    public static boolean hasPermission(CommandSender sender, String permission) {
        return permission == null || sender.hasPermission(permission);
    }
}
