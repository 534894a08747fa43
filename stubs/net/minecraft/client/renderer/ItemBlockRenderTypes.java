// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer of each block, solid unless set.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    public static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    private ItemBlockRenderTypes() {}

    public static RenderType getChunkRenderType(BlockState state) {
        return TYPE_BY_BLOCK.getOrDefault(state.getBlock(), RenderType.solid());
    }
}
