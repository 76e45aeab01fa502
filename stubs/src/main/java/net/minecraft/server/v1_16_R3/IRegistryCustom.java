// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

import standin.BiomeRegistry;

public class IRegistryCustom {
    public final IRegistry<BiomeBase> biomes = new IRegistry<>(k -> BiomeRegistry.isRegistered(k) ? new BiomeBase() : null);

    @SuppressWarnings("unchecked")
    public <E> IRegistry<E> b(ResourceKey<? extends IRegistry<E>> key) {
        if (!IRegistry.ay.equals(key)) throw new IllegalStateException("Missing registry: " + key.location());
        return (IRegistry<E>) (IRegistry<?>) biomes;
    }
}
