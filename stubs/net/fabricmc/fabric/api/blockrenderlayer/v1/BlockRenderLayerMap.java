// Stand-in for Fabric API's BlockRenderLayerMap: puts a block's render layer where the renderer reads it.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private BlockRenderLayerMap() {}

    public void putBlock(Block block, RenderType renderType) {
        ItemBlockRenderTypes.TYPE_BY_BLOCK.put(block, renderType);
    }
}
