/*
 * Boots a test game with cobblenav forced on and checks the loot tables the mod builds. The
 * item-group tables hold one weighted entry per item of each enabled compat mod. ModCompat decides
 * whether a mod is enabled from config overrides, then from the loader. Tables built by data packs
 * get their first pool merged into, not replaced. The roll multiplier scales the rolls of general
 * tables. Tables are compared as JSON, after encoding them with the loot table codec. Tests that
 * change Config start a fresh server, so the tables are rebuilt under the new values.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.config.ConfigData;
import io.mivotro.bca.util.ModCompat;

import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootTest {
    /**
     * Default weights for the pokenav group, as a list of item/weight objects; the tests compare
     * table entries to it by index, so its order is the expected entry order.
     */
    private static final JsonArray POKENAV = ConfigData.defaultLootWeights().getAsJsonArray("item_groups/pokenav");
    private static MinecraftServer server;

    /**
     * Items must be in the registry before the server boots, because only the two
     * sophisticatedbackpacks items registered here are expected later in the upgrades table.
     */
    @BeforeAll
    static void boot() throws Exception {
        // the compat mods' items, as cobblenav and sophisticatedbackpacks register them
        for (JsonElement entry : POKENAV) register(entry.getAsJsonObject().get("item").getAsString());
        register("sophisticatedbackpacks:anvil_upgrade");
        register("sophisticatedbackpacks:stack_upgrade_tier_1");
        server = TestGame.boot("{\"modCompatibility\": {\"cobblenav\": \"true\"}}");
    }

    /**
     * Reloads Config after each test, so overrides and multiplier values set by one test do not
     * carry over to the next.
     */
    @AfterEach
    void restoreConfig() {
        Config.init();
    }

    private static void register(String id) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
    }

    /**
     * resultOrPartial ignores encode errors through the empty handler, and orElseThrow fails the
     * test only when no JSON at all is produced.
     */
    private static JsonObject encode(LootTable table) {
        return LootTable.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, table).resultOrPartial(e -> { }).orElseThrow().getAsJsonObject();
    }

    /**
     * Looks up the table by id in the given server's reloadable registries and returns its encoded
     * pools array.
     */
    private static JsonArray pools(MinecraftServer loaded, String id) {
        return encode(loaded.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.parse(id)))).getAsJsonArray("pools");
    }

    private static JsonObject firstPool(MinecraftServer loaded, String id) {
        return pools(loaded, id).get(0).getAsJsonObject();
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    // bonus rolls, a condition and a function, as a data pack's pool may have them
    private static final JsonObject EXTRAS = json("{\"bonus_rolls\": 1.0, \"conditions\": [{\"condition\": \"minecraft:random_chance\","
            + " \"chance\": 0.5}], \"functions\": [{\"function\": \"minecraft:set_count\", \"count\": 2}]}").getAsJsonObject();

    /**
     * Adds bonus rolls of 1, plus a condition and a function that yield EXTRAS' JSON, so the
     * encoded pool shows the same three keys as EXTRAS.
     */
    private static LootPool.Builder withExtras(LootPool.Builder pool) {
        return pool.setBonusRolls(ConstantValue.exactly(1))
                .conditionally(List.<LootItemCondition>of(() -> EXTRAS.getAsJsonArray("conditions").get(0).getAsJsonObject()))
                .apply(List.<LootItemFunction>of(() -> EXTRAS.getAsJsonArray("functions").get(0).getAsJsonObject()));
    }

    /**
     * Passes each key as the failure message, so a missing bonus_rolls, conditions or functions is
     * named.
     */
    private static void assertKeepsExtras(JsonObject pool) {
        for (String key : EXTRAS.keySet()) assertEquals(EXTRAS.get(key), pool.get(key), key);
    }

    @Test
    void itemGroupTableHoldsTheWeightedItemsOfTheModsThatAreOn() {
        JsonArray pools = pools(server, "bca:item_groups/pokenav");
        assertEquals(1, pools.size());
        // A constant single roll encodes as the number 1.0.
        assertEquals(json("1.0"), pools.get(0).getAsJsonObject().get("rolls"));
        JsonArray entries = pools.get(0).getAsJsonObject().getAsJsonArray("entries");
        // One entry per pokenav default, because boot registered each listed item and the config
        // forces cobblenav on.
        assertEquals(POKENAV.size(), entries.size());
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject(), expected = POKENAV.get(i).getAsJsonObject();
            assertEquals(expected.get("item"), entry.get("name"));
            assertEquals(expected.get("weight"), entry.get("weight"));
        }
        // sophisticatedbackpacks is neither loaded nor forced on
        assertEquals(0, firstPool(server, "bca:item_groups/sophisticated_upgrades").getAsJsonArray("entries").size());
    }

    /**
     * Lookups of an item key resolve to the owning mod first: sophisticatedupgrades and
     * sophisticateddowngrades become sophisticatedbackpacks, which is forced true here, while
     * travelerupgrades becomes travelersbackpack, which has no override and is not loaded.
     */
    @Test
    void modCompatFollowsTheConfigThenWhetherTheModIsLoaded() {
        Config.compatOverrides.put("waystones", "false");
        Config.compatOverrides.put("sophisticatedbackpacks", "true");
        assertTrue(ModCompat.isEnabled("cobblenav"));
        assertFalse(ModCompat.isEnabled("waystones"));
        assertTrue(ModCompat.isEnabled("sophisticatedupgrades"));
        assertTrue(ModCompat.isEnabled("sophisticateddowngrades"));
        assertFalse(ModCompat.isEnabled("travelerupgrades"));
        // An empty override is neither "true" nor "false", so isEnabled falls back to whether the
        // loader has waystones loaded.
        Config.compatOverrides.put("waystones", "");
        assertTrue(ModCompat.isEnabled("waystones"));
        assertFalse(ModCompat.isEnabled("fightorflight"));
    }

    @Test
    void tablesFollowTheConfigOnReloadAndSkipUnregisteredItems() throws Exception {
        Config.compatOverrides.put("cobblenav", "false");
        Config.compatOverrides.put("sophisticatedbackpacks", "true");
        // A fresh server rebuilds every table under the overrides just set; the shared server
        // keeps the tables it was booted with.
        MinecraftServer reloaded = MinecraftServer.start(0L);
        assertEquals(0, firstPool(reloaded, "bca:item_groups/pokenav").getAsJsonArray("entries").size());
        JsonArray upgrades = firstPool(reloaded, "bca:item_groups/sophisticated_upgrades").getAsJsonArray("entries");
        // Only the two upgrade items that boot registered appear, with anvil_upgrade first.
        assertEquals(2, upgrades.size());
        assertEquals(json("\"sophisticatedbackpacks:anvil_upgrade\""), upgrades.get(0).getAsJsonObject().get("name"));
    }

    @Test
    void entriesMergeIntoAnExistingFirstPoolAndLeaveTheOthers() {
        JsonObject diamond = json("{\"type\": \"minecraft:item\", \"name\": \"minecraft:diamond\", \"weight\": 7}").getAsJsonObject();
        LootTable.Builder builder = LootTable.lootTable()
                .withPool(withExtras(LootPool.lootPool().setRolls(ConstantValue.exactly(2)).with(new LootPoolEntryContainer(diamond))))
                .withPool(LootPool.lootPool().with(new LootPoolEntryContainer(diamond)));
        // Runs the registered modifiers directly on a data-pack builder that already has two
        // pools, so the merge path is exercised and not the path that builds a table.
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.parse("bca:item_groups/pokenav")), builder, LootTableSource.DATA_PACK, new RegistryAccess());
        JsonArray pools = encode(builder.build()).getAsJsonArray("pools");
        assertEquals(2, pools.size());
        JsonObject first = pools.get(0).getAsJsonObject();
        assertEquals(json("2.0"), first.get("rolls"));
        // The diamond stays first, and each pokenav entry is appended after it, so the count is 1
        // plus the pokenav count.
        assertEquals(1 + POKENAV.size(), first.getAsJsonArray("entries").size());
        assertEquals(diamond, first.getAsJsonArray("entries").get(0));
        assertKeepsExtras(first);
        // The second pool still holds only the diamond.
        assertEquals(json("[" + diamond + "]"), pools.get(1).getAsJsonObject().get("entries"));
    }

    /**
     * A multiplier of 200 percent turns the chest's uniform 1 to 3 rolls into 2 to 6. The entries
     * stay the same as those of the shared server, and the item-group table keeps its single roll.
     */
    @Test
    void rollMultiplierScalesTheFirstPoolOfGeneralTables() throws Exception {
        Config.lootRollMultiplierPercent = 200;
        MinecraftServer reloaded = MinecraftServer.start(0L);
        JsonObject pool = firstPool(reloaded, "bca:general/chest");
        assertEquals(json("{\"type\": \"minecraft:uniform\", \"min\": 2.0, \"max\": 6.0}"), pool.get("rolls"));
        assertEquals(firstPool(server, "bca:general/chest").get("entries"), pool.get("entries"));
        assertEquals(json("1.0"), firstPool(reloaded, "bca:item_groups/pokenav").get("rolls"));
    }

    /**
     * At 100 percent the chest keeps 1 to 3 rolls. At 0 percent both bounds give 0, which is
     * floored to 1, so the result is 1 to 1. At 50 percent a constant 5 gives 2.5, which comes out
     * as a uniform 3 to 3.
     */
    @Test
    void rollMultiplierKeepsAFactorOfOneFloorsAtOneRollAndScalesConstantRolls() throws Exception {
        assertEquals(json("{\"type\": \"minecraft:uniform\", \"min\": 1.0, \"max\": 3.0}"), firstPool(server, "bca:general/chest").get("rolls"));
        Config.lootRollMultiplierPercent = 0;
        assertEquals(json("{\"type\": \"minecraft:uniform\", \"min\": 1.0, \"max\": 1.0}"),
                firstPool(MinecraftServer.start(0L), "bca:general/chest").get("rolls"));

        Config.lootRollMultiplierPercent = 50;
        LootTable.Builder builder = LootTable.lootTable().withPool(withExtras(LootPool.lootPool().setRolls(ConstantValue.exactly(5))));
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.parse("bca:general/constant")), builder, LootTableSource.DATA_PACK, new RegistryAccess());
        JsonObject scaled = encode(builder.build()).getAsJsonArray("pools").get(0).getAsJsonObject();
        assertEquals(json("{\"type\": \"minecraft:uniform\", \"min\": 3.0, \"max\": 3.0}"), scaled.get("rolls"));
        assertKeepsExtras(scaled);
    }
}
