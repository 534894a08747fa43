/*
 * Registers the two spawner block entity types under the mod's namespace, each bound to its block.
 * The static initializers read CobblemonAdditionsBlocks, which loads that class and registers the
 * blocks first. init() only forces this class to load, and it must run during mod initialization,
 * before the registries are frozen.
 */
package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.block.entity.PokemonSpawnerBlockEntity;
import io.mivotro.bca.block.entity.PokemonTrialSpawnerBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class CobblemonAdditionsBlockEntities {
    public static final BlockEntityType<PokemonSpawnerBlockEntity> POKEMON_SPAWNER_ENTITY = register("pokemon_spawner",
            BlockEntityType.Builder.of(PokemonSpawnerBlockEntity::new, CobblemonAdditionsBlocks.POKEMON_SPAWNER).build(null));
    public static final BlockEntityType<PokemonTrialSpawnerBlockEntity> POKEMON_TRIAL_SPAWNER_ENTITY = register("pokemon_trial_spawner",
            BlockEntityType.Builder.of(PokemonTrialSpawnerBlockEntity::new, CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER).build(null));

    private CobblemonAdditionsBlockEntities() {}

    /**
     * Returns the very object it registered, so each field is registered and usable in one step.
     */
    private static <T extends BlockEntityType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath(CobblemonAdditions.MOD_ID, name), type);
    }

    // Loading the class registers the block entity types
    public static void init() {
        // This line is the only work in the method body; calling it makes the JVM run the static
        // field initializers above first.
        CobblemonAdditions.LOGGER.info("Registering block entities for {}", CobblemonAdditions.MOD_ID);
    }
}
