// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

public record ResourceKey<T>(MinecraftKey registry, MinecraftKey location) {
    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey key) { return new ResourceKey<>(registry.location(), key); }
}
