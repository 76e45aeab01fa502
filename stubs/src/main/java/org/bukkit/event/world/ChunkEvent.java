// Stand-in for Bukkit (world events): only the members this project calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkEvent extends WorldEvent {
    protected Chunk chunk;

    protected ChunkEvent(Chunk chunk) { super(chunk.getWorld()); this.chunk = chunk; }

    public Chunk getChunk() { return chunk; }
}
