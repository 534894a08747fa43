package io.mivotro.bca.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.block.PokemonTrialSpawnerBlock;
import io.mivotro.bca.registry.CobblemonAdditionsBlockEntities;
import io.mivotro.bca.util.PokemonSpawnUtils;
import io.mivotro.bca.util.json.JSONReader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Trial variant: spawns one pokemon per event, up to 6 in total. Once all 6 are spawned and every
 * tracked one has fainted, it turns its power off and stays idle for 72000 ticks. Unlike the plain
 * spawner, its timing state is per instance.
 */
public class PokemonTrialSpawnerBlockEntity extends BlockEntity {
    private static final int spawnTime = 40; //ticks between spawns
    private static final int spawnRange = 4; //square area to spawn pokemon in
    private static final int spawnCap = 6; //total spawns before the spawner is cleared
    /**
     * 72000 ticks at 20 ticks per second is 3600 seconds.
     */
    private static final int cooldown = 72000; //1hr in ticks
    private int playerAvgLvl; //last recorded avg lvl of said player's party
    private int spawnCount; //total spawns
    private int ticksSinceLast; //tt since last spawn event
    /**
     * Written to nbt together with onCooldown and spawnCount, so a cooldown survives reloads.
     */
    private long cooldownWorldTime; //in-game time that pokemon spawner will be active again
    private boolean bricked = false;
    public String spawnerFile; //json containing/referencing spawnable pokemon list
    public int verticalOffset = 0; //block height difference between pkmn and block
    /**
     * Cap on unowned pokemon inside the detection cube; spawning stops at 2 or more.
     */
    private static int maxSpawnAtOnce = 2; //default max spawned at once
    private boolean onCooldown = false;
    private ServerPlayer closestPlayer;
    /**
     * Not saved, so after a reload the list starts empty and only counts pokemon spawned since
     * then.
     */
    private List<PokemonEntity> spawnedPokemon;


    public PokemonTrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(CobblemonAdditionsBlockEntities.POKEMON_TRIAL_SPAWNER_ENTITY, pos, state);
        spawnedPokemon = new ArrayList<>();
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        nbt.putString("spawner", spawnerFile);
        nbt.putInt("vert_offset", verticalOffset);
        nbt.putInt("spawn_count", spawnCount);
        nbt.putLong("cooldown_time", cooldownWorldTime);
        nbt.putBoolean("on_cooldown", onCooldown);
        super.saveAdditional(nbt, registryLookup);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        spawnerFile = nbt.getString("spawner");
        verticalOffset = nbt.getInt("vert_offset");
        spawnCount = nbt.getInt("spawn_count");
        cooldownWorldTime = nbt.getLong("cooldown_time");
        onCooldown = nbt.getBoolean("on_cooldown");
    }

    private static void checkTicks(Level world, BlockPos blockPos, BlockState blockState,
                                   PokemonTrialSpawnerBlockEntity entity) {
        //dont spawn past the spawn cap, even while some spawned pokemon are left
        if (entity.spawnCount >= spawnCap) {
            return;
        }
        //dont spawn pokemon if not up to spawn ticks yet
        if (entity.ticksSinceLast <= spawnTime) {
            return;
        }
        //dont spawn if too many pokemon nearby the spawner
        int detectionRange = 8; //square area to scan blocks in
        int minX = blockPos.getX() - detectionRange;
        int minY = blockPos.getY() - detectionRange;
        int minZ = blockPos.getZ() - detectionRange;
        int maxX = blockPos.getX() + detectionRange;
        int maxY = blockPos.getY() + detectionRange;
        int maxZ = blockPos.getZ() + detectionRange;

        // Only ownerless pokemon are counted, in a cube 16 blocks on a side, so player-owned
        // pokemon never block spawning.
        List<PokemonEntity> nearbyMon = world.getEntities(CobblemonEntities.POKEMON,
                new AABB(new Vec3(minX, minY, minZ), new Vec3(maxX, maxY, maxZ)),
                pokemon -> pokemon.getOwner() == null);

        if (nearbyMon.size() >= maxSpawnAtOnce) {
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
            entity.bricked = true;
            return;
        }
        List<Integer> lvlsMin = JSONReader.parseIntegers("spawner/" +
                entity.spawnerFile, "levels.min");
        List<Integer> lvlsRange = JSONReader.parseIntegers("spawner/" +
                entity.spawnerFile, "levels.range");

        RandomSource random = world.getRandom();

        //get left-right (on block model) offset for mon to spawn
        int randX = Mth.randomBetweenInclusive(random, -spawnRange, spawnRange);
        //get in-out offset for mon to spawn
        int randZ = Mth.randomBetweenInclusive(random, -spawnRange, spawnRange);
        //choose which pokemon to spawn via weighted randomness list.
        //note, if the levels.min section of the json is empty everything
        //will crash. Set all levels to min if no parameters are given
        int randPkmnID = PokemonSpawnUtils.weightSpawnID(world, pokemonToSpawn,
                JSONReader.parseIntegers("spawner/" +
                        entity.spawnerFile, "weight"));
        //define pos of spawn relative to the spawner position
        BlockPos spawnPos = new BlockPos(blockPos.getX() + randX,
                blockPos.getY() + entity.verticalOffset, blockPos.getZ() + randZ);

        //define name of pokemon
        String pkmnName = pokemonToSpawn.get(randPkmnID).toLowerCase();
        //set a random level for the pokemon.
        //set level equal to min level if there's no avg lvl to resort to
        int randLvl = Mth.randomBetweenInclusive(random,
                lvlsMin.get(randPkmnID), ((entity.playerAvgLvl >= lvlsMin.get(randPkmnID))
                        ? entity.playerAvgLvl + lvlsRange.get(randPkmnID)
                        : lvlsMin.get(randPkmnID)));
        //parse the pokemon
        PokemonProperties properties = PokemonProperties.Companion.parse(
                pkmnName + " uncatchable=true");
        //set level and nature
        properties.setLevel(randLvl);
        properties.setNature("rash");
        //createentity lets you make the entity pre-init, so we can tweak
        //stats prior to spawn
        PokemonEntity pokemonEntity = properties.createEntity(world);

        //manually set the pos a little more cleanly
        pokemonEntity.setPosRaw(spawnPos.getX(), spawnPos.getY(), spawnPos.getZ());
        Pokemon pokemon = pokemonEntity.getPokemon();
        //finally spawn the pokemon into the world
        pokemon.sendOut((ServerLevel) world, spawnPos.getCenter(),
                null, (spawnedEntity) -> null);
        // The entity is both counted and tracked, so the cleared check in tick waits for it to
        // faint.
        entity.spawnCount++;
        entity.spawnedPokemon.add(pokemonEntity);

        //reset ticks for next spawn from this event
        entity.ticksSinceLast = 0;
    }

    public static void tick(Level world, BlockPos blockPos, BlockState blockState,
                            PokemonTrialSpawnerBlockEntity entity) {
        if (!world.isClientSide() && world instanceof ServerLevel serverWorld) {
            // Runs every 20 game ticks, but the counter grows by 10 per run. After a spawn resets
            // it to 0 and it becomes 10, it must exceed 40, so the next spawn comes five runs, or
            // 100 game ticks, later.
            if ((!entity.bricked && serverWorld.getGameTime() % 20 == 0)) { //runs once every second
                //drop fainted pokemon from the tracked list
                for (int i = 0; i < entity.spawnedPokemon.size(); i++) {
                    if (entity.spawnedPokemon.get(i).getPokemon().getCurrentHealth() <= 0) {
                        entity.spawnedPokemon.remove(i);
                    }
                }
                //end the cooldown once its time has passed
                if (entity.onCooldown && world.getGameTime() >= entity.cooldownWorldTime) {
                    entity.onCooldown = false;
                    entity.spawnCount = 0;
                }
                //all spawns used up and every spawned pokemon cleared
                if (entity.spawnCount >= spawnCap && entity.spawnedPokemon.isEmpty()) {
                    //if cooldown hasnt been set up, set it up
                    if (!entity.onCooldown) {
                        //no player is recorded yet when the last spawns were cleared before a reload
                        if (entity.closestPlayer != null)
                            entity.closestPlayer.displayClientMessage(Component.nullToEmpty("Cleared all pokemon"), true);

                        //retrieve block to disable power state
                        PokemonTrialSpawnerBlock block = (PokemonTrialSpawnerBlock) world.getBlockState(blockPos).getBlock();
                        //disable power state to spawner
                        block.togglePower(blockState, world, blockPos, null);
                        //set cooldown
                        entity.cooldownWorldTime = world.getGameTime() + cooldown;
                        //set cooldown active to true
                        entity.onCooldown = true;
                    }
                    //in any case, dont spawn pokemon while cleared or on cooldown
                    return;
                }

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
                if (entity.closestPlayer != player) {
                    setClosestPlayer(player, entity);
                }
                //record avg lvl
                recordPlayerAvgLvl(entity);

                //check if it is time to force spawn pokemon
                checkTicks(world, blockPos, blockState, entity);

                //increment tt timer for the spawner
                entity.ticksSinceLast = entity.ticksSinceLast + 10;
            }
        }
    }

    /**
     * Same averaging as the plain spawner, but stored on this instance. An empty party leaves 0,
     * so levels fall back to levels.min.
     */
    private static void recordPlayerAvgLvl(PokemonTrialSpawnerBlockEntity entity) {
        //get player party
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(entity.closestPlayer);

        int partySize = 0;
        entity.playerAvgLvl = 0;
        //calculate avg party lvl
        for (int i = 0; i < party.size(); i++) {
            if (party.get(i) != null) {
                entity.playerAvgLvl += party.get(i).getLevel();
                partySize += 1;
            }
        }

        //avoid dividing by zero when the party is empty
        if (partySize != 0) {
            //divide level sum by party size and round to get avg lvl
            entity.playerAvgLvl = Math.round((float) entity.playerAvgLvl / partySize);
        }
    }

    private static void setClosestPlayer(ServerPlayer player, PokemonTrialSpawnerBlockEntity entity) {
        //update recorded player
        entity.closestPlayer = player;
    }
}
