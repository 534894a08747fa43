// Stand-in for Minecraft's RegistryOps: a format with access to the registries, so that values which
// refer to registered entries are written by their ids. Here it only wraps the format: the stand-in
// loot tables hold no such values.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    public RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    public DynamicOps<T> delegate() {
        return delegate;
    }
}
