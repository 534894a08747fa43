// Stand-in for Minecraft's Blocks: air, a full block, a fluid, a signal source and a chest.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block WATER = register("water", new Block(Properties.of().noCollission()) {
        @Override
        protected FluidState getFluidState(BlockState state) {
            return new FluidState(false);
        }
    });
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of()) {
        @Override
        protected boolean isSignalSource(BlockState state) {
            return true;
        }
    });
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of()));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
