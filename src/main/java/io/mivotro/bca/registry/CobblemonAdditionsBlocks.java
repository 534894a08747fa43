/*
 * Creates the two spawner blocks and registers them under the mod's namespace in the block
 * registry. Registration runs when the class loads, and init() exists only to trigger that load.
 */
package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.block.PokemonSpawnerBlock;
import io.mivotro.bca.block.PokemonTrialSpawnerBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CobblemonAdditionsBlocks {
    public static final Block POKEMON_SPAWNER = register("pokemon_spawner",
            new PokemonSpawnerBlock(BlockBehaviour.Properties.of().strength(5.0f).noOcclusion()));
    public static final Block POKEMON_TRIAL_SPAWNER = register("pokemon_trial_spawner",
            new PokemonTrialSpawnerBlock(BlockBehaviour.Properties.of().strength(50.0f).noOcclusion()));

    private CobblemonAdditionsBlocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK,
                ResourceLocation.fromNamespaceAndPath(CobblemonAdditions.MOD_ID, name), block);
    }

    // Loading the class registers the blocks
    public static void init() {
        CobblemonAdditions.LOGGER.info("Registering blocks for {}", CobblemonAdditions.MOD_ID);
    }
}
