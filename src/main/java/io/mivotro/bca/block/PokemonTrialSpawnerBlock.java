/*
 * Defines the trial spawner block, whose single boolean POWERED state works as an on/off switch.
 * Using the block without an item flips the state on the server. The ticker for its
 * PokemonTrialSpawnerBlockEntity is handed out only while the state is powered. The default state
 * is unpowered, so a newly placed spawner does nothing until it is switched on.
 */
package io.mivotro.bca.block;

import io.mivotro.bca.block.entity.PokemonTrialSpawnerBlockEntity;
import io.mivotro.bca.registry.CobblemonAdditionsBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class PokemonTrialSpawnerBlock extends Block implements EntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PokemonTrialSpawnerBlock(Properties properties) {
        super(properties);
        // any() can be used here because the superclass constructor has already built the state
        // definition through createBlockStateDefinition. Setting false makes new blocks start
        // switched off.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server changes the state. The client still returns SUCCESS so the use counts as
        // handled there, and the new state reaches it through the block update.
        if (!level.isClientSide()) {
            togglePower(state, level, pos, player);
        }
        return InteractionResult.SUCCESS;
    }

    // Flips the power state, as pulling a lever does
    public void togglePower(BlockState state, Level level, BlockPos pos, @Nullable Player player) {
        // cycle turns false into true and true into false. UPDATE_ALL notifies neighbours and
        // clients. The block stays the same, so its block entity is kept, and the ticker is looked
        // up again for the new state, which starts or stops ticking.
        level.setBlock(pos, state.cycle(POWERED), Block.UPDATE_ALL);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PokemonTrialSpawnerBlockEntity(pos, state);
    }

    // An unpowered spawner is off: it only ticks while powered
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The method reference is typed for the trial spawner entity, so it is cast through
        // BlockEntityTicker<PokemonTrialSpawnerBlockEntity>. The cast holds because T is that type
        // once the type check passes.
        return type == CobblemonAdditionsBlockEntities.POKEMON_TRIAL_SPAWNER_ENTITY && state.getValue(POWERED)
                ? (BlockEntityTicker<T>) (BlockEntityTicker<PokemonTrialSpawnerBlockEntity>) PokemonTrialSpawnerBlockEntity::tick
                : null;
    }
}
