/*
 * Groups block populator entries under one world; callers fill the list.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

/**
 * The block populators of one world.
 */
public class BlockDropGroup {
    public final World world;
    public final List<BlockDropEntry> entries = new ArrayList<>();

    BlockDropGroup(World world) {
        this.world = world;
    }
}
