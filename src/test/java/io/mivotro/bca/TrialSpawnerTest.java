/*
 * Tests the mod's Pokémon trial spawner in a single booted game with no config file. Each test
 * places its own spawner and a survival player, then drives the server tick by tick. Every wild
 * (ownerless) Pokémon near the spawner is recorded in seen, and mostAtOnce keeps the largest count
 * at one time. Using the block powers it, and clearSpawner keeps defeating spawns until it powers
 * down. server, level and nextX are shared by all tests, while seen and mostAtOnce start fresh,
 * since JUnit makes a new instance for each test.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import io.mivotro.bca.block.PokemonTrialSpawnerBlock;
import io.mivotro.bca.registry.CobblemonAdditionsBlocks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TrialSpawnerTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    private static int nextX = 0;
    private final Set<PokemonEntity> seen = new HashSet<>();
    private int mostAtOnce;
    private BlockPos pos;
    private ServerPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        server = TestGame.boot(null);
        level = server.overworld();
    }

    // Each test gets its own spawner, far from the others, with a survival player beside it
    private void newTrialSpawner(int verticalOffset) {
        // The increment comes first, so spawners sit at x = 100, 200, 300 and so on.
        pos = new BlockPos(nextX += 100, 64, 0);
        CompoundTag data = TestGame.spawnerData("default");
        data.putInt("vert_offset", verticalOffset);
        TestGame.place(level, pos, CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER, data);
        // Two blocks east and two south of the spawner, well inside the box that wildNear
        // searches.
        player = TestGame.join(level, pos.getX() + 2, 64, 2, GameType.SURVIVAL);
    }

    @AfterEach
    void leave() {
        player.discard();
    }

    private boolean powered() {
        return level.getBlockState(pos).getValue(PokemonTrialSpawnerBlock.POWERED);
    }

    private void use() {
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos.getCenter(), pos));
    }

    private List<PokemonEntity> wildNear() {
        // The box runs from 8 below to 9 above each coordinate, so it covers the 17 blocks centred
        // on the spawner block.
        return level.getEntities(CobblemonEntities.POKEMON, new AABB(new Vec3(pos.getX() - 8, pos.getY() - 8, pos.getZ() - 8),
                new Vec3(pos.getX() + 9, pos.getY() + 9, pos.getZ() + 9)), e -> e.getOwner() == null);
    }

    // Ticks, noting every Pokémon seen; with faintEvery > 0 the player defeats all of them that often
    private void tick(int ticks, int faintEvery) {
        for (int i = 1; i <= ticks; i++) {
            server.tickServer();
            List<PokemonEntity> near = wildNear();
            seen.addAll(near);
            mostAtOnce = Math.max(mostAtOnce, near.size());
            // Faint times follow game time, not i, so with faintEvery 300 only one in three runs
            // of 100 ticks holds a multiple of 300.
            if (faintEvery > 0 && level.getGameTime() % faintEvery == 0) near.forEach(p -> p.getPokemon().setCurrentHealth(0));
        }
    }

    private void clearSpawner() {
        use();
        // Gives up after 30 runs of 100 ticks (3000 ticks) if the spawner is still powered.
        for (int i = 0; i < 30 && powered(); i++) tick(100, 300);
    }

    @Test
    void poweredTrialSpawnerSpawnsSixTwoAtMostThenClearsAndPowersDown() {
        newTrialSpawner(2);
        clearSpawner();
        assertFalse(powered());
        assertEquals(6, seen.size());
        assertEquals(2, mostAtOnce);
        // With vert_offset 2 and the spawner at y 64, each spawn is expected at y 66.5.
        for (PokemonEntity pokemon : seen) assertEquals(66.5, pokemon.position().y());
        // Checks the last message sent to the player's action bar.
        assertEquals("Cleared all pokemon", player.actionBar.get(player.actionBar.size() - 1).getString());
    }

    @Test
    void clearedSpawnerSpawnsNothingUntilItsCooldownHasPassedThroughAChunkReload() {
        newTrialSpawner(0);
        clearSpawner();
        // the chunk is saved and loaded again: a new block entity with the saved data
        CompoundTag saved = level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess());
        // Replacing the block with stone drops the block entity, so the place below builds a new
        // one from the saved tag.
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        TestGame.place(level, pos, CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER, saved);
        use();
        assertTrue(powered());
        // No new spawn is expected within 71800 ticks, but some are expected within the next 400.
        tick(72000 - 200, 0);
        assertEquals(6, seen.size());
        tick(400, 0);
        assertTrue(seen.size() > 6);
    }

    @Test
    void aClearedSpawnerKeepsItsCooldownWhileAnotherOneStarts() {
        newTrialSpawner(0);
        clearSpawner();
        BlockPos cleared = pos;
        ServerPlayer clearer = player;
        newTrialSpawner(0);
        use();
        tick(20, 0);
        // leave discards only the current player, so the second test player is removed here before
        // the switch back.
        player.discard();
        pos = cleared;
        player = clearer;
        use();
        tick(100, 0);
        assertTrue(powered());
        // The clearer is expected to have received only one action bar message in total.
        assertEquals(1, player.actionBar.size());
    }

    @Test
    void unpoweredTrialSpawnerDoesNothing() {
        newTrialSpawner(0);
        tick(1000, 0);
        assertTrue(seen.isEmpty());
        assertFalse(powered());
    }
}
