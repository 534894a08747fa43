// Stand-in for Minecraft's ServerLevel: advances the game time and runs each block entity's ticker.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long seed) {
        super(seed);
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockEntity> entry : new ArrayList<>(blockEntities.entrySet())) {
            BlockState state = getBlockState(entry.getKey());
            if (!(state.getBlock() instanceof EntityBlock block)) continue;
            // Asks getTicker again on every tick, whereas Minecraft keeps each block entity's
            // ticker and rebinds it when the block state changes.
            BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) entry.getValue().getType());
            if (ticker != null) ticker.tick(this, entry.getKey(), state, entry.getValue());
        }
    }
}
