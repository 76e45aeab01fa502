// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.resources;

public record MinecraftKey(String namespace, String key) {
    @Override public String toString() { return namespace + ":" + key; }
}
