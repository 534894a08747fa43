// Stand-in for Cobblemon's PokemonStoreManager: each player's party.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<ServerPlayer, PlayerPartyStore> parties = new WeakHashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) {
        // Parties start empty in memory here, unlike Cobblemon, which loads them from saves.
        return parties.computeIfAbsent(player, PlayerPartyStore::new);
    }
}
