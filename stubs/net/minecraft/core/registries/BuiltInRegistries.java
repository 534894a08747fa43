// Stand-in for Minecraft's BuiltInRegistries: the registries of blocks, items and block entity types.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();
    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new Registry<>(Registries.BLOCK_ENTITY_TYPE));

    private BuiltInRegistries() {}

    private static <T> Registry<T> add(Registry<T> registry) {
        REGISTRIES.put(registry.key(), registry);
        return registry;
    }

    @Nullable
    public static Registry<?> byKey(ResourceKey<?> key) {
        // Only the block, item and block entity type registries are kept, so any other key gives
        // null here.
        return REGISTRIES.get(key);
    }
}
