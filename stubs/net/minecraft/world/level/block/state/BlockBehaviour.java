// Stand-in for Minecraft's BlockBehaviour: what a block does, with the properties it is made with.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    private static final FluidState NO_FLUID = new FluidState(true);
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        hasCollision = properties.hasCollision;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    protected FluidState getFluidState(BlockState state) {
        return NO_FLUID;
    }

    public static class Properties {
        private boolean hasCollision = true;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        // Hardness and resistance only matter to mining, which does not happen here
        public Properties strength(float strength) {
            return this;
        }

        // Occlusion only matters to rendering, which does not happen here
        public Properties noOcclusion() {
            return this;
        }
    }
}
