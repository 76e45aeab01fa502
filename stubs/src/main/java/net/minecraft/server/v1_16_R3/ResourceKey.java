// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

public record ResourceKey<T>(MinecraftKey registry, MinecraftKey location) {
    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey key) { return new ResourceKey<>(registry.location(), key); }
}
