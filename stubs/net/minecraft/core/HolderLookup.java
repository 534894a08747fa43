// Stand-in for Minecraft's HolderLookup: looks up registered values by key.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    interface Provider {
        <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
            // The ops are not given this provider's registries here, unlike Minecraft, which
            // builds RegistryOps with this provider.
            return new RegistryOps<>(ops);
        }
    }
}
