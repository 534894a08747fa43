/*
 * Places Pokémon spawner blocks and ticks the server to check when they spawn and what they spawn.
 * A survival player within 16 blocks, an uncrowded area and a suitable floor are all needed before
 * anything appears. Spawned Pokémon are wild, uncatchable and levelled from the nearest player's
 * party. Each test uses its own spawner 100 blocks along x from the previous one, so spawns from
 * one test are not counted in another. The weighted draw used to pick species is checked on its
 * own.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.mivotro.bca.registry.CobblemonAdditionsBlocks;
import io.mivotro.bca.util.PokemonSpawnUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnerTest {
    // min level and range of each species in data/cobblemon-additions/spawner/default.json
    private static final Map<String, int[]> DEFAULT_FILE = Map.of("bulbasaur", new int[]{5, 3},
            "charmander", new int[]{5, 3}, "squirtle", new int[]{5, 3}, "pikachu", new int[]{10, 5});
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * Advanced by 100 before each placement, so the first spawner is at x = 100.
     */
    private static int nextX = 0;
    private ServerPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        server = TestGame.boot(null);
        level = server.overworld();
    }

    // Each test gets its own spot, far from the others; its player leaves afterwards
    private static BlockPos newSpawner(String file) {
        BlockPos pos = new BlockPos(nextX += 100, 64, 0);
        TestGame.place(level, pos, CobblemonAdditionsBlocks.POKEMON_SPAWNER, TestGame.spawnerData(file));
        return pos;
    }

    /**
     * Discarding the player keeps a survival player from lingering into later tests and triggering
     * their spawners.
     */
    @AfterEach
    void leave() {
        if (player != null) player.discard();
    }

    /**
     * The box spans from range blocks below the block corner to range + 1 above it, so it covers
     * whole blocks on both sides.
     */
    private static List<PokemonEntity> pokemonNear(BlockPos pos, int range) {
        return level.getEntities(CobblemonEntities.POKEMON, new AABB(new Vec3(pos.getX() - range, pos.getY() - range, pos.getZ() - range),
                new Vec3(pos.getX() + range + 1, pos.getY() + range + 1, pos.getZ() + range + 1)), e -> true);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    @Test
    void spawnerSpawnsWildPokemonFromItsFileLevelledByTheNearestPlayer() {
        BlockPos pos = newSpawner("default");
        player = TestGame.join(level, pos.getX() + 2, 64, 2, GameType.SURVIVAL);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("eevee level=20").create());
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("eevee level=30").create());
        // Ticks until something spawns, up to 700 ticks.
        for (int i = 0; i < 700 && pokemonNear(pos, 4).isEmpty(); i++) server.tickServer();

        List<PokemonEntity> spawned = pokemonNear(pos, 4);
        assertTrue(spawned.size() >= 1 && spawned.size() <= 3, "spawned " + spawned.size());
        for (PokemonEntity entity : spawned) {
            Pokemon pokemon = entity.getPokemon();
            int[] levels = DEFAULT_FILE.get(pokemon.getSpecies().getName());
            // 25 is the mean of the party's levels 20 and 30. A bulbasaur must land between 5 and
            // 28.
            assertTrue(pokemon.getLevel() >= levels[0] && pokemon.getLevel() <= 25 + levels[1], "level " + pokemon.getLevel());
            assertEquals("rash", pokemon.getNature());
            assertTrue(pokemon.isUncatchable());
            assertEquals(64.5, entity.position().y());
            assertTrue(entity.getOwner() == null);
        }
    }

    @Test
    void missingFileIsLoggedOnceAndStopsTheSpawner() {
        BlockPos pos = newSpawner("no_such_file");
        player = TestGame.join(level, pos.getX() + 2, 64, 2, GameType.SURVIVAL);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            tick(1400);
        } finally {
            System.setErr(err);
        }
        assertEquals(1, log.toString().split("File or directory not found", -1).length - 1, log.toString());
        assertTrue(pokemonNear(pos, 4).isEmpty());
    }

    /**
     * The creative player stands close, and the survival player stands 20 blocks away, outside 16.
     */
    @Test
    void nothingSpawnsWithoutASurvivalPlayerWithin16Blocks() {
        BlockPos pos = newSpawner("default");
        player = TestGame.join(level, pos.getX() + 2, 64, 2, GameType.CREATIVE);
        ServerPlayer far = TestGame.join(level, pos.getX() + 20, 64, 0, GameType.SURVIVAL);
        tick(700);
        far.discard();
        assertTrue(pokemonNear(pos, 4).isEmpty());
    }

    /**
     * Nine Pokémon placed 10 blocks away are still inside the 16-block box. Finding exactly nine
     * afterwards means the spawner added none.
     */
    @Test
    void nothingSpawnsInACrowdedArea() {
        BlockPos pos = newSpawner("default");
        for (int i = 0; i < 9; i++) {
            PokemonEntity crowd = PokemonProperties.Companion.parse("rattata").createEntity(level);
            crowd.setPosRaw(pos.getX() + 10, 64, i);
            level.addFreshEntity(crowd);
        }
        player = TestGame.join(level, pos.getX() + 2, 64, 2, GameType.SURVIVAL);
        tick(700);
        assertEquals(9, pokemonNear(pos, 16).size());
    }

    @Test
    void nothingSpawnsOnFullBlocksFluidsOrSignalSources() {
        BlockPos pos = newSpawner("default");
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                if (dx == 0 && dz == 0) continue;
                // floorMod keeps negative sums in 0..2, so stone, water and redstone blocks repeat
                // across the whole 9 by 9 floor.
                int kind = Math.floorMod(dx + dz, 3);
                level.setBlock(new BlockPos(pos.getX() + dx, 64, dz), (kind == 0 ? Blocks.STONE : kind == 1 ? Blocks.WATER
                        : Blocks.REDSTONE_BLOCK).defaultBlockState(), 3);
            }
        }
        player = TestGame.join(level, pos.getX() + 2, 65, 2, GameType.SURVIVAL);
        tick(700);
        assertTrue(pokemonNear(pos, 4).isEmpty());
    }

    /**
     * Weights 0, 3 and 1 total 4. A roll of 0, 1 or 2 picks b, a roll of 3 picks c, and a weight
     * of 0 never takes the roll below 0. So b should come up about 3000 times in 4000.
     */
    @Test
    void weightedDrawFollowsTheWeightsAndNeverDrawsAZeroWeight() {
        int[] drawn = new int[3];
        for (int i = 0; i < 4000; i++) {
            drawn[PokemonSpawnUtils.weightSpawnID(level, List.of("a", "b", "c"), List.of(0, 3, 1))]++;
        }
        assertEquals(0, drawn[0]);
        assertTrue(drawn[1] > 2800 && drawn[1] < 3200, "b drawn " + drawn[1]);
    }
}
