// Stand-in for the 1.16 (v1_16_R3) server internals: only the members the plugin calls.
package net.minecraft.server.v1_16_R3;

import com.mojang.serialization.Lifecycle;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

// Also the writable registry: entries are made on first lookup by `make` (null = unknown key) or added by a(...).
public class IRegistry<T> {
    public static final ResourceKey<IRegistry<BiomeBase>> ay = new ResourceKey<>(new MinecraftKey("minecraft", "root"), new MinecraftKey("minecraft", "worldgen/biome"));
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

    public <V extends T> V a(ResourceKey<T> key, V value, Lifecycle lifecycle) {
        String k = key.location().toString();
        byKey.put(k, value);
        keys.put(value, k);
        return value;
    }
}
