// Stand-in for Cobblemon's Pokemon: species, level, nature, health, and the entity it is sent out as.
// A Pokémon whose health falls to 0 faints and its entity leaves the level, as after a battle.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Pokemon {
    private final Species species;
    private final int level;
    private final String nature;
    private final boolean uncatchable;
    private int currentHealth;
    @Nullable
    private ServerPlayer owner;
    @Nullable
    private PokemonEntity entity;

    public Pokemon(Species species, int level, String nature, boolean uncatchable) {
        this.species = species;
        this.level = level;
        this.nature = nature;
        this.uncatchable = uncatchable;
        // Health starts at level + 10 in this stub, whereas Cobblemon derives it from the
        // Pokémon's stats.
        this.currentHealth = level + 10;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public String getNature() {
        return nature;
    }

    public boolean isUncatchable() {
        return uncatchable;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int health) {
        currentHealth = Math.max(0, health);
        if (currentHealth == 0 && entity != null) entity.discard();
    }

    @Nullable
    public ServerPlayer getOwnerPlayer() {
        return owner;
    }

    public void setOwner(@Nullable ServerPlayer owner) {
        this.owner = owner;
    }

    // The illusion effect is not modelled here
    public PokemonEntity sendOut(ServerLevel level, Vec3 position, @Nullable Object illusion,
                                 Function1<PokemonEntity, Unit> mutation) {
        PokemonEntity sent = new PokemonEntity(level, this);
        sent.setPosRaw(position.x(), position.y(), position.z());
        mutation.invoke(sent);
        level.addFreshEntity(sent);
        entity = sent;
        return sent;
    }
}
