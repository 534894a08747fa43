// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerPartyStore {
    private final ServerPlayer player;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(ServerPlayer player) {
        this.player = player;
    }

    public int size() {
        return slots.length;
    }

    @Nullable
    public Pokemon get(int slot) {
        return slots[slot];
    }

    // Puts the Pokémon in the first free slot; false when the party is full
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                pokemon.setOwner(player);
                return true;
            }
        }
        return false;
    }
}
