/*
 * Pairs one world with a mutable, initially empty list of the chance entries that populate it.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

/**
 * The chance populators of one world.
 */
public class ChanceGroup {
    public final World world;
    public final List<ChanceEntry> entries = new ArrayList<>();

    ChanceGroup(World world) {
        this.world = world;
    }
}
