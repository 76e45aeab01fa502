// Stand-in for the 1.17/1.18 server internals: only the members the plugin calls.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

// Entries are made on first lookup by `make` (null = unknown key). aO is the 1.17 name of the biome registry key, aP the 1.18 one.
public class IRegistry<T> {
    public static final ResourceKey<IRegistry<BiomeBase>> aO = new ResourceKey<>(new MinecraftKey("minecraft", "root"), new MinecraftKey("minecraft", "worldgen/biome")), aP = aO;
    private final Map<String, T> byKey = new ConcurrentHashMap<>();
    private final Map<T, String> keys = new ConcurrentHashMap<>();
    private final Function<String, T> make;

    public IRegistry(Function<String, T> make) { this.make = make; }

    public T get(String key) {
        return byKey.computeIfAbsent(key, k -> { T v = make.apply(k); if (v != null) keys.put(v, k); return v; });
    }

    public String key(T value) {
        String k = keys.get(value);
        if (k == null) throw new IllegalArgumentException("Not in the registry: " + value);
        return k;
    }

    public Optional<T> getOptional(MinecraftKey key) { return Optional.ofNullable(get(key.toString())); }

    public T b(MinecraftKey key) { return get(key.toString()); }

    public Holder<T> c(ResourceKey<T> key) {
        T v = get(key.location().toString());
        if (v == null) throw new IllegalStateException("Missing key in " + key.registry() + ": " + key.location());
        return new Holder<>(v);
    }
}
