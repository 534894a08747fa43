// Stand-in for Minecraft's RegistryAccess: the registries of a level or server, here the built-in ones.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        Registry<?> registry = BuiltInRegistries.byKey(registryKey);
        if (registry == null) throw new IllegalStateException("Missing registry: " + registryKey.location());
        return (HolderLookup<T>) registry;
    }
}
