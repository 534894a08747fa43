// Stand-in for Minecraft's LootTable: its pools, and the codec that writes it as JSON (with or without registry ops). Mixin does not run
// here, so the builder implements the mod's accessor (io.mivotro.bca.mixin.LootTableBuilderAccessor) on its
// own field, as Mixin would.
package net.minecraft.world.level.storage.loot;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import io.mivotro.bca.mixin.LootTableBuilderAccessor;

import java.util.List;

import net.minecraft.resources.RegistryOps;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    public static final Codec<LootTable> DIRECT_CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootTable table) {
            DynamicOps<T> format = ops instanceof RegistryOps<T> registryOps ? registryOps.delegate() : ops;
            // Anything but JSON ops, bare or wrapped in RegistryOps, gives an error result here,
            // while Minecraft's codec encodes to any DynamicOps.
            if (format != JsonOps.INSTANCE) return DataResult.error(() -> "Loot tables are only written as JSON here");
            JsonArray pools = new JsonArray();
            for (LootPool pool : table.pools) {
                JsonObject poolJson = new JsonObject();
                poolJson.add("rolls", encode(pool.rolls));
                // as the game's codec, bonus rolls of 0 and empty lists are left out
                if (!pool.bonusRolls.equals(ConstantValue.exactly(0.0F))) poolJson.add("bonus_rolls", encode(pool.bonusRolls));
                JsonArray conditions = new JsonArray(), functions = new JsonArray();
                pool.conditions.forEach(condition -> conditions.add(condition.toJson()));
                pool.functions.forEach(function -> functions.add(function.toJson()));
                if (!conditions.isEmpty()) poolJson.add("conditions", conditions);
                if (!functions.isEmpty()) poolJson.add("functions", functions);
                JsonArray entries = new JsonArray();
                for (LootPoolEntryContainer entry : pool.entries) entries.add(entry.toJson());
                poolJson.add("entries", entries);
                pools.add(poolJson);
            }
            // Only pools are written; Minecraft's codec also writes a table's functions and random
            // sequence when they are present.
            JsonObject json = new JsonObject();
            json.add("pools", pools);
            return DataResult.success((T) json);
        }
    };
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    /**
     * Writes only uniform and constant numbers; any other provider fails the cast to
     * ConstantValue, where Minecraft's codec handles every provider type.
     */
    private static JsonElement encode(NumberProvider number) {
        if (number instanceof UniformGenerator uniform) {
            JsonObject json = new JsonObject();
            json.addProperty("type", "minecraft:uniform");
            json.add("min", encode(uniform.min()));
            json.add("max", encode(uniform.max()));
            return json;
        }
        return new JsonPrimitive(((ConstantValue) number).value());
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public static class Builder implements LootTableBuilderAccessor {
        private ImmutableList.Builder<LootPool> pools = ImmutableList.builder();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(pools.build());
        }

        @Override
        public ImmutableList.Builder<LootPool> getPoolsBuilder() {
            return pools;
        }

        @Override
        public void setPoolsBuilder(ImmutableList.Builder<LootPool> pools) {
            this.pools = pools;
        }
    }
}
