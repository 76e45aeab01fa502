// Stand-in for Bukkit (world events): only the members this project calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkPopulateEvent extends ChunkEvent {
    public ChunkPopulateEvent(Chunk chunk) { super(chunk); }
}
