// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the level; wild when it has no owner.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PokemonEntity extends Entity {
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(CobblemonEntities.POKEMON, level);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    @Nullable
    public Player getOwner() {
        return pokemon.getOwnerPlayer();
    }
}
