// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;
import standin.BiomeRegistry;

public class IRegistryCustom {
    public final IRegistry<BiomeBase> biomes = new IRegistry<>(k -> BiomeRegistry.isRegistered(k) ? new BiomeBase() : null);

    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<? extends IRegistry<E>> key) {
        // Other keys give empty here, though the game has more registries.
        return IRegistry.aO.equals(key) ? Optional.of((IRegistry<E>) (IRegistry<?>) biomes) : Optional.empty();
    }
}
