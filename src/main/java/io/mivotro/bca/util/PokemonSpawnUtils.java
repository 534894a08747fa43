package io.mivotro.bca.util;

import java.util.List;

import net.minecraft.world.level.Level;

public final class PokemonSpawnUtils {
    private PokemonSpawnUtils() {}

    /**
     * Draws the index of the Pokémon to spawn, in proportion to the weights.
     * A weight of 0 is never drawn.
     */
    public static int weightSpawnID(Level level, List<String> pokemon, List<Integer> weights) {
        int total = 0;
        for (int i = 0; i < pokemon.size(); i++) {
            total += weights.get(i);
        }
        int roll = level.getRandom().nextInt(total);
        for (int i = 0; i < pokemon.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return i;
            }
        }
        return pokemon.size() - 1;
    }
}
