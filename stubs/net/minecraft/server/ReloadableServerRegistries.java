// Stand-in for Minecraft's ReloadableServerRegistries: loads the loot tables of the data packs on the
// classpath (data/NAMESPACE/loot_table/**.json of each mod; one that does not parse is logged and left
// out), their pools with rolls, bonus rolls, entries, conditions and functions, lets LootTableEvents.MODIFY
// change them, and keeps the built tables.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReloadableServerRegistries {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private ReloadableServerRegistries() {}

    public static Holder load(HolderLookup.Provider registries) throws IOException {
        Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();
        // Tables come from each mod's root data folders here, not from the selected data packs as
        // in Minecraft.
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (Path root : mod.getRootPaths()) {
                Path data = root.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        // data/NAMESPACE/loot_table/PATH.json
                        String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 3);
                        if (parts.length < 3 || !parts[1].equals("loot_table")) continue;
                        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(
                                parts[0], parts[2].substring(0, parts[2].length() - ".json".length())));
                        LootTable.Builder builder;
                        try {
                            builder = parse(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        } catch (RuntimeException e) {
                            LOGGER.error("Couldn't parse loot table {}", key.location(), e);
                            continue;
                        }
                        // Fabric fires REPLACE before MODIFY and ALL_LOADED once all tables are
                        // built. This stub fires only MODIFY, and always with source MOD.
                        LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.MOD, registries);
                        tables.put(key, builder.build());
                    }
                }
            }
        }
        return new Holder(tables);
    }

    private static LootTable.Builder parse(JsonObject json) {
        LootTable.Builder table = LootTable.lootTable();
        // Only pools are read here, so table-level functions and random_sequence are ignored,
        // unlike Minecraft.
        if (!json.has("pools")) return table;
        for (JsonElement poolEl : json.getAsJsonArray("pools")) {
            JsonObject poolJson = poolEl.getAsJsonObject();
            LootPool.Builder pool = LootPool.lootPool().setRolls(number(poolJson.get("rolls")));
            if (poolJson.has("bonus_rolls")) pool.setBonusRolls(number(poolJson.get("bonus_rolls")));
            if (poolJson.has("entries")) {
                for (JsonElement entry : poolJson.getAsJsonArray("entries"))
                    pool.with(new LootPoolEntryContainer(entry.getAsJsonObject()));
            }
            if (poolJson.has("conditions")) {
                for (JsonElement condition : poolJson.getAsJsonArray("conditions"))
                    pool.conditionally(List.of((LootItemCondition) condition.getAsJsonObject()::deepCopy));
            }
            if (poolJson.has("functions")) {
                for (JsonElement function : poolJson.getAsJsonArray("functions"))
                    pool.apply(List.of((LootItemFunction) function.getAsJsonObject()::deepCopy));
            }
            table.withPool(pool);
        }
        return table;
    }

    private static NumberProvider number(JsonElement json) {
        // Any object is read here as a uniform range, while Minecraft sends an object with a type
        // field, such as binomial, to that provider.
        if (json.isJsonObject()) {
            JsonObject uniform = json.getAsJsonObject();
            return new UniformGenerator(number(uniform.get("min")), number(uniform.get("max")));
        }
        return ConstantValue.exactly(json.getAsFloat());
    }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables;

        Holder(Map<ResourceKey<LootTable>, LootTable> tables) {
            this.tables = tables;
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return tables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
