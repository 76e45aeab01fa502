// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

import com.mojang.serialization.Lifecycle;

public class RegistryGeneration {
    public static final IRegistry<BiomeBase> WORLDGEN_BIOME = new IRegistry<>(k -> null);

    @SuppressWarnings("unchecked")
    public static <T> T a(IRegistry<? super T> registry, int id, ResourceKey<T> key, T value) {
        return ((IRegistry<T>) registry).a(key, value, Lifecycle.stable());
    }
}
