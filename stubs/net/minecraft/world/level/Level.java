// Stand-in for Minecraft's Level: blocks and their block entities by position, entities, game time and a seeded random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final RandomSource random;
    protected long gameTime;

    protected Level(long seed) {
        random = RandomSource.create(seed);
    }

    public abstract boolean isClientSide();

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // A new block brings a new block entity; a new state of the same block keeps it
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and always returns true: there are no neighbour updates and no onPlace or
        // onRemove calls. Minecraft, by contrast, runs those and returns false when the new state
        // equals the old one.
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() == state.getBlock()) {
            blockEntity.setBlockState(state);
            return true;
        }
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    // Tells clients that a block changed; no client renders here
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Tests only the entity's position against the box, whereas Minecraft tests its
            // bounding box for overlap with the box.
            if (!entity.isRemoved() && entity.getType() == type && box.contains(entity.position())
                    && predicate.test((T) entity))
                found.add((T) entity);
        }
        return found;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && entity instanceof Player player) players.add(player);
        }
        return players;
    }

    // With skipCreative, creative and spectator players are passed over; a negative distance has no limit
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean skipCreative) {
        Player nearest = null;
        double best = -1;
        for (Player player : players()) {
            if (player.isSpectator() || (skipCreative && player.isCreative())) continue;
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && (best < 0 || d < best)) {
                nearest = player;
                best = d;
            }
        }
        return nearest;
    }
}
