/*
 * Registers a BlockItem for each spawner block under the same name as the block, so the blocks can
 * be held and placed. Both fields read CobblemonAdditionsBlocks, so its blocks are registered
 * before these items are made.
 */
package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class CobblemonAdditionsItems {
    public static final Item POKEMON_SPAWNER = register("pokemon_spawner", CobblemonAdditionsBlocks.POKEMON_SPAWNER);
    public static final Item POKEMON_TRIAL_SPAWNER = register("pokemon_trial_spawner", CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER);

    private CobblemonAdditionsItems() {}

    private static Item register(String name, Block block) {
        return Registry.register(BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath(CobblemonAdditions.MOD_ID, name),
                new BlockItem(block, new Item.Properties()));
    }

    // Loading the class registers the block items
    public static void init() {
        CobblemonAdditions.LOGGER.info("Registering items for {}", CobblemonAdditions.MOD_ID);
    }
}
