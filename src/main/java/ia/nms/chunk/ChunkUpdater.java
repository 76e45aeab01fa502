/*
 * Collects block states per position with addBlock, then send shows every collected state to each
 * listed viewer as a client-side block change, leaving the world untouched.
 */
package ia.nms.chunk;

import com.comphenix.protocol.wrappers.WrappedBlockData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Collects block states and sends them together to some players.
 */
public final class ChunkUpdater {
    final List<Player> viewers;
    /**
     * Keeps insertion order; adding a position again replaces its state but keeps its first place
     * in the order.
     */
    final Map<Vector, WrappedBlockData> blocks = new LinkedHashMap<>();

    public ChunkUpdater(List<Player> viewers) {
        this.viewers = viewers;
    }

    public void addBlock(Vector position, WrappedBlockData data) {
        this.blocks.put(position, data);
    }

    public void send() {
        for (Player player : this.viewers) {
            this.blocks.forEach((position, data) -> player.sendBlockChange(position.toLocation(player.getWorld()), data.getHandle()));
        }
    }
}
