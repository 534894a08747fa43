// Stand-in for Minecraft's Bootstrap: registers the vanilla blocks and items before any mod loads.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(BlockEntityType.CHEST);
    }
}
