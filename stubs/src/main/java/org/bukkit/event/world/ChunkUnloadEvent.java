// Stand-in for Bukkit (world events): only the members this project calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkUnloadEvent extends ChunkEvent {

    public ChunkUnloadEvent(Chunk chunk) { this(chunk, true); }
    public ChunkUnloadEvent(Chunk chunk, boolean save) { super(chunk); }
}
