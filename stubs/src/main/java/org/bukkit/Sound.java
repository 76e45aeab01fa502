// Stand-in for the Bukkit API (Sound): only the members this project calls.
package org.bukkit;

public enum Sound {
    BLOCK_SMITHING_TABLE_USE("block.smithing_table.use");

    private final NamespacedKey key;

    Sound(String key) { this.key = NamespacedKey.minecraft(key); }

    public NamespacedKey getKey() { return key; }
}
