package io.mivotro.bca.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.registry.CobblemonAdditionsBlockEntities;
import io.mivotro.bca.util.PokemonSpawnUtils;
import io.mivotro.bca.util.json.JSONReader;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns uncatchable pokemon from a spawner json around the block while a player is within 16
 * blocks. randTicks, randQuantity, closestPlayer and playerAvgLvl are static, so every loaded
 * spawner reads and resets the same values.
 */
public class PokemonSpawnerBlockEntity extends BlockEntity {
    private final int minSpawnTime = 120; //min spawn time in ticks
    private final int maxSpawnTime = 600; //max spawn time in ticks
    private final int minSpawnQuantity = 1; //min spawns per spawn event
    private final int maxSpawnQuantity = 3; //max spawns per spawn event
    private final int spawnRange = 4; //square area to spawn pokemon in
    /**
     * 0 means not rolled yet. initRandom rolls only when this is 0, and checkTicks sets it back to
     * 0 after each spawn event.
     */
    private static int randTicks = 0; //random spawn delay in ticks
    private static int randQuantity = 0; //random number of spawns for the next event
    /**
     * bricked is not written to nbt, so after a reload the spawner looks for its file again.
     */
    private boolean bricked = false; //set when the spawner file is missing; stops spawning
    public String spawnerFile; //json containing/referencing spawnable pokemon list
    public int verticalOffset = 0; //block height difference between pkmn and block
    private int ticksSinceLast = 0; //tt since last spawn event
    private static ServerPlayer closestPlayer; //last recorded player nearest to spawner
    private static int playerAvgLvl; //last recorded avg lvl of said player's party


    public PokemonSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(CobblemonAdditionsBlockEntities.POKEMON_SPAWNER_ENTITY, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        nbt.putString("spawner", spawnerFile);
        nbt.putInt("vert_offset", verticalOffset);
        super.saveAdditional(nbt, registryLookup);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        spawnerFile = nbt.getString("spawner");
        verticalOffset = nbt.getInt("vert_offset");
    }

    /**
     * Always returns true, so the caller always goes on to checkTicks.
     */
    private static boolean initRandom(Level world, PokemonSpawnerBlockEntity entity) {
        RandomSource random = world.getRandom();
        //get random spawn ticks if not already done
        if (randTicks == 0) {
            // 120 to 600 ticks inclusive is 6 to 30 seconds. The counter moves in steps of 10 and
            // must exceed the roll, so a roll of 125 fires when the counter reads 130.
            randTicks = Mth.randomBetweenInclusive(random, entity.minSpawnTime,
                    entity.maxSpawnTime);
        }
        //get random quantity to spawn
        if (randQuantity == 0) {
            randQuantity = Mth.randomBetweenInclusive(random, entity.minSpawnQuantity,
                    entity.maxSpawnQuantity);
        }

        return true;
    }

    private static void checkTicks(Level world, BlockPos blockPos, BlockState blockState,
                                   PokemonSpawnerBlockEntity entity) {
        //dont spawn pokemon if not up to random ticks yet
        if (entity.ticksSinceLast <= randTicks) {
            return;
        }
        //dont spawn if too many pokemon nearby the spawner
        int detectionRange = 16; //square area to scan blocks in
        int minX = blockPos.getX() - detectionRange;
        int minY = blockPos.getY() - detectionRange;
        int minZ = blockPos.getZ() - detectionRange;
        int maxX = blockPos.getX() + detectionRange;
        int maxY = blockPos.getY() + detectionRange;
        int maxZ = blockPos.getZ() + detectionRange;

        List<PokemonEntity> nearbyMon = world.getEntities(CobblemonEntities.POKEMON,
                new AABB(new Vec3(minX, minY, minZ), new Vec3(maxX, maxY, maxZ)), pokemon -> true);

        // More than 8 pokemon, wild or owned, inside the 32-block cube skip this event. The timers
        // are kept, so the next half-second check tries again.
        if (nearbyMon.size() > 8) {
            return;
        }
        //get list of all spawnable pokemon for this spawner
        List<String> pokemonToSpawn = JSONReader.parseStrings("spawner/" +
                entity.spawnerFile, "id");
        //if spawner json file does not exist yet, stop this spawner instead of
        //searching for the file again every tick
        if (pokemonToSpawn == null) {
            CobblemonAdditions.LOGGER.error("File or directory not found: '{}' for spawner at {}",
                    entity.spawnerFile, blockPos);
            // tick skips bricked spawners before doing any work.
            entity.bricked = true;
            return;
        }
        // levels.min, levels.range and weight are read by the same index as the id list, so entry
        // i of each belongs to pokemon i. For example, with min 5, range 3 and a party average of
        // 10, the level is 5 to 13; with an average of 3 it is exactly 5.
        List<Integer> lvlsMin = JSONReader.parseIntegers("spawner/" +
                entity.spawnerFile, "levels.min");
        List<Integer> lvlsRange = JSONReader.parseIntegers("spawner/" +
                entity.spawnerFile, "levels.range");

        // Each pass makes at most one spawn attempt. A spot that fails isClearForSpawn is skipped,
        // not retried, so an event can spawn fewer than randQuantity.
        for (int i = 1; i <= randQuantity; i++) { //do this for every spawn event
            RandomSource random = world.getRandom();

            //get left-right (on block model) offset for mon to spawn
            int randX = Mth.randomBetweenInclusive(random, -entity.spawnRange,
                    entity.spawnRange);
            //get in-out offset for mon to spawn
            int randZ = Mth.randomBetweenInclusive(random, -entity.spawnRange,
                    entity.spawnRange);
            //choose which pokemon to spawn via weighted randomness list.
            //note, if the levels.min section of the json is empty everything
            //will crash. Set all levels to min if no parameters are given
            int randPkmnID = PokemonSpawnUtils.weightSpawnID(world, pokemonToSpawn,
                    JSONReader.parseIntegers("spawner/" +
                            entity.spawnerFile, "weight"));
            //define pos of spawn relative to the spawner position
            BlockPos spawnPos = new BlockPos(blockPos.getX() + randX,
                    blockPos.getY(), blockPos.getZ() + randZ);
            // Offsets of -4 to 4 give a 9x9 area centred on the spawner, at the spawner's own y.
            BlockState spawnBlockState = world.getBlockState(spawnPos);
            FluidState spawnFluidState = spawnBlockState.getFluidState();

            //if spawn position allows for pokemon to spawn
            if (isClearForSpawn(world, spawnPos, spawnBlockState, spawnFluidState)) {
                //define name of pokemon
                String pkmnName = pokemonToSpawn.get(randPkmnID).toLowerCase();
                //set a random level for the pokemon.
                //set level equal to min level if there's no avg lvl to resort to
                int randLvl = Mth.randomBetweenInclusive(random,
                        lvlsMin.get(randPkmnID), ((playerAvgLvl >= lvlsMin.get(randPkmnID))
                                ? playerAvgLvl + lvlsRange.get(randPkmnID) : lvlsMin.get(randPkmnID)));
                //parse the pokemon
                PokemonProperties properties = PokemonProperties.Companion.parse(
                        pkmnName + " uncatchable=true");
                //set level and nature
                properties.setLevel(randLvl);
                // Every spawn gets nature rash and uncatchable=true, whatever the json holds.
                properties.setNature("rash");
                //createentity lets you make the entity pre-init, so we can tweak
                //stats prior to spawn
                PokemonEntity pokemonEntity = properties.createEntity(world);

                //manually set the pos a little more cleanly
                pokemonEntity.setPosRaw(spawnPos.getX(), spawnPos.getY(), spawnPos.getZ());
                Pokemon pokemon = pokemonEntity.getPokemon();
                //finally spawn the pokemon into the world
                pokemon.sendOut((ServerLevel)world, spawnPos.getCenter(),
                        null, (spawnedEntity) -> null);
            }
        }
        //reset all timers for next spawn event
        randTicks = 0;
        // Clearing to 0 makes initRandom roll a new delay and quantity on the next check. The
        // counter restarts even if no spot was clear.
        randQuantity = 0;
        entity.ticksSinceLast = 0;
    }

    public static void tick(Level world, BlockPos blockPos, BlockState blockState,
                            PokemonSpawnerBlockEntity entity) {
        if (!world.isClientSide() && world instanceof ServerLevel serverWorld) {
            // Runs on game ticks divisible by 10, so adding 10 per run keeps ticksSinceLast equal
            // to the elapsed game ticks.
            if((!entity.bricked && serverWorld.getGameTime() % 10 == 0)) { //runs once every half second
                //get necessary position of spawner
                double x = blockPos.getX();
                double y = blockPos.getY();
                double z = blockPos.getZ();
                //if there are no nearby players
                if (serverWorld.getNearestPlayer(x, y, z, 16,
                        true) == null) {
                    //dont spawn mons
                    return;
                }
                //get closest player, if they aint last checked, record data again
                ServerPlayer player = (ServerPlayer) serverWorld.getNearestPlayer(x, y, z, 16,
                        true);
                if (closestPlayer != player) {
                    setClosestPlayer(player);
                }
                //record avg lvl
                recordPlayerAvgLvl();
                //start random event timers
                if (initRandom(world, entity)) {
                    //check whether or not to force spawn pokemon
                    checkTicks(world, blockPos, blockState, entity);
                }

                //increment tt timer for the spawner
                entity.ticksSinceLast = entity.ticksSinceLast + 10;
            }
        }
    }

    /**
     * Empty party slots are skipped. For example, levels 10, 15 and 20 average to 15, and 5 and 6
     * give 5.5, which rounds to 6. An empty party leaves 0, so spawn levels fall back to
     * levels.min.
     */
    private static void recordPlayerAvgLvl() {
        //get player party
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(closestPlayer);

        int partySize = 0;
        playerAvgLvl = 0;
        //calculate avg party lvl
        for (int i = 0; i < party.size(); i++) {
            if (party.get(i) != null) {
                playerAvgLvl += party.get(i).getLevel();
                partySize += 1;
            }
        }

        //avoid dividing by zero when the party is empty
        if (partySize != 0) {
            //divide level sum by party size and round to get avg lvl
            playerAvgLvl = Math.round((float) playerAvgLvl / partySize);
        }
    }

    private static void setClosestPlayer(ServerPlayer player) {
        //update recorded player
        closestPlayer = player;
    }

    /**
     * All three checks look only at the block at pos itself, not the block below.
     */
    private static boolean isClearForSpawn(BlockGetter blockGetter, BlockPos pos,
                                           BlockState state, FluidState fluidState) {
        //no spawning inside a full block
        if (state.isCollisionShapeFullBlock(blockGetter, pos)) {
            return false;
        }
        //no spawning on redstone devices
        if (state.isSignalSource()) {
            return false;
        }
        //no spawning in water or lava
        if (!fluidState.isEmpty()) {
            return false;
        }
        return true;
    }
}
