// Stand-in for CraftBukkit v1_16_R3 (player): only the members the plugin calls.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.UUID;
import net.minecraft.server.v1_16_R3.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, UUID uuid, Location location) { super(name, uuid, location); }

    public EntityPlayer getHandle() { return handle; }
}
