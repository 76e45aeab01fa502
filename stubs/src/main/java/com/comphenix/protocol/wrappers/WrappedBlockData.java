// Stand-in for ProtocolLib (WrappedBlockData): wraps a Bukkit BlockData.
package com.comphenix.protocol.wrappers;

import org.bukkit.block.data.BlockData;

public class WrappedBlockData {
    private final BlockData data;

    private WrappedBlockData(BlockData data) {
        this.data = data;
    }

    public static WrappedBlockData createData(BlockData data) {
        return new WrappedBlockData(data);
    }

    /**
     * Bukkit BlockData here, not ProtocolLib's internal handle.
     */
    public BlockData getHandle() {
        return data;
    }
}
