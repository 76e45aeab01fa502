// Stand-in for CraftBukkit v1_17_R1 (player): only the members the plugin calls.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.util.UUID;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, UUID uuid, Location location) { super(name, uuid, location); }

    public EntityPlayer getHandle() { return handle; }
}
