// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection b;

    public EntityPlayer(Player player) { b = new PlayerConnection(player); }
}
