/*
 * Defines the plain Pokémon spawner block. Each placed block gets its own
 * PokemonSpawnerBlockEntity, and the game calls that entity's static tick method every tick, since
 * the ticker does not depend on any block state.
 */
package io.mivotro.bca.block;

import io.mivotro.bca.block.entity.PokemonSpawnerBlockEntity;
import io.mivotro.bca.registry.CobblemonAdditionsBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class PokemonSpawnerBlock extends Block implements EntityBlock {
    public PokemonSpawnerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PokemonSpawnerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The ticker is given only when the type is the one registered in
        // CobblemonAdditionsBlockEntities; any other type gets null and no ticking. The cast goes
        // through the concrete ticker type because a method reference typed for
        // PokemonSpawnerBlockEntity cannot become BlockEntityTicker<T> directly. The cast holds
        // because T is that type whenever the check passes.
        return type == CobblemonAdditionsBlockEntities.POKEMON_SPAWNER_ENTITY
                ? (BlockEntityTicker<T>) (BlockEntityTicker<PokemonSpawnerBlockEntity>) PokemonSpawnerBlockEntity::tick
                : null;
    }
}
