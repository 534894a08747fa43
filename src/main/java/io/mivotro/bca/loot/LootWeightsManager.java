/*
 * Adds configured weighted items, or empty air slots, to "bca" loot tables when Fabric's modify
 * event builds them. init first fills a table-id map from the config, then registers the handler
 * and starts the roll scaler, whose handler is registered after this one on the same event. For
 * each configured table, the handler either creates a one-roll pool from the entries or rebuilds
 * the first existing pool with its rolls, entries and extras plus the configured entries, ahead of
 * the other pools. Whether a modded item is added is decided when the table is modified, not when
 * the config is read.
 */
package io.mivotro.bca.loot;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;
import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootPoolBuilderAccessor;
import io.mivotro.bca.mixin.LootTableBuilderAccessor;
import io.mivotro.bca.util.ModCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class LootWeightsManager {
    
    /**
     * Keyed by the full table id, bca:<config key>; each list keeps the config's entry order, and
     * only loadFromConfig fills it.
     */
    private static final Map<ResourceLocation, List<LootEntryConfig>> LOOT_TABLE_CONFIG = new HashMap<>();
    
    private static final float DEFAULT_ROLL = 1.0f;
    
    public static void init() {
        // Must run before registering, since the handler only acts on tables present in the map.
        loadFromConfig();
        LootTableEvents.MODIFY.register(LootWeightsManager::modifyLootTable);
        CobblemonAdditions.LOGGER.info("LootWeightsManager initialized; loaded {} configured tables", LOOT_TABLE_CONFIG.size());
        
        LootRollScaler.init();
    }
    
    /**
     * True when the builder holds a rolls provider, read through the builder accessor mixin.
     */
    private static boolean hasRollsConfigured(LootPool.Builder builder) {
        return ((LootPoolBuilderAccessor) builder).getRolls() != null;
    }
    
    private static List<LootPool> getExistingPools(LootTable.Builder tableBuilder) {
        LootTableBuilderAccessor accessor = (LootTableBuilderAccessor) tableBuilder;
        ImmutableList.Builder<LootPool> poolsBuilder = accessor.getPoolsBuilder();
        return poolsBuilder.build();
    }
    
    private static void addNewPool(LootTable.Builder tableBuilder, List<LootEntryConfig> configs,
                                   HolderLookup<Item> itemRegistry, ResourceLocation tableId) {
        // A fresh pool rolls exactly once, so with configured weights 3 and 1 the first entry is
        // picked three times in four.
        LootPool.Builder newPool = LootPool.lootPool().setRolls(ConstantValue.exactly(DEFAULT_ROLL));
        appendConfiguredEntriesToPool(newPool, configs, itemRegistry, tableId);
        tableBuilder.withPool(newPool);
        CobblemonAdditions.LOGGER.info("Added new pool to loot table {}", tableId);
    }
    
    private static void mergeIntoFirstPool(LootTable.Builder tableBuilder, List<LootPool> existingPools,
                                           List<LootEntryConfig> configs, HolderLookup<Item> itemRegistry,
                                           ResourceLocation tableId) {
        LootPool firstPool = existingPools.get(0);
        LootPool.Builder merged = LootPool.lootPool();
        
        // Carry over the first pool's rolls
        Object rollsObj = LootRollScaler.readRollsField(firstPool);
        // Only a NumberProvider is copied; anything else, null included, leaves the check below to
        // set a roll count.
        if (rollsObj instanceof NumberProvider) {
            merged.setRolls((NumberProvider) rollsObj);
        }
        
        if (!hasRollsConfigured(merged)) {
            merged.setRolls(ConstantValue.exactly(DEFAULT_ROLL));
        }
        
        try {
            var existingEntries = ((LootPoolAccessor) firstPool).getEntries();
            if (existingEntries != null) {
                // Original entries go in first and the configured ones join them in one weight
                // total, e.g. original weights summing to 10 plus a configured weight of 5 give
                // the new item a one-in-three chance per roll.
                for (var e : existingEntries) merged.with(e);
            }
        } catch (Throwable ignored) {
        }
        
        LootRollScaler.copyPoolExtras(firstPool, merged);
        
        appendConfiguredEntriesToPool(merged, configs, itemRegistry, tableId);
        
        // Replace the first pool with the merged one and keep the remaining pools unchanged
        ImmutableList.Builder<LootPool> newPoolsBuilder = ImmutableList.builder();
        newPoolsBuilder.add(merged.build());
        for (int i = 1; i < existingPools.size(); i++) {
            newPoolsBuilder.add(existingPools.get(i));
        }
        
        try {
            ((LootTableBuilderAccessor) tableBuilder).setPoolsBuilder(newPoolsBuilder);
        } catch (Throwable t) {
            // The merged pool is then added after the unchanged pools, so the first pool's entries
            // are rolled in two pools.
            CobblemonAdditions.LOGGER.warn("Failed to replace pools builder; falling back to adding a new pool for {}", tableId);
            tableBuilder.withPool(merged);
        }
    }
    
    private static void appendConfiguredEntriesToPool(LootPool.Builder poolBuilder, List<LootEntryConfig> configs,
                                                      HolderLookup<Item> itemRegistry, ResourceLocation tableId) {
        if (configs == null || configs.isEmpty()) return;
        
        for (LootEntryConfig cfg : configs) {
            // The condition is evaluated here, at table modification, so a mod that is not enabled
            // contributes nothing.
            if (!cfg.shouldAdd()) continue;
            
            // Entries without an item id stand for an empty (air) roll
            if (cfg.itemId == null) {
                // An air entry takes a share of the weight but yields no item, lowering the odds
                // of every other entry in the pool.
                poolBuilder.add(LootItem.lootTableItem(Items.AIR).setWeight(cfg.weight));
                continue;
            }
            
            // tryParse returns null for text that is not a valid resource location instead of
            // throwing.
            var itemId = ResourceLocation.tryParse(cfg.itemId);
            if (itemId == null) {
                CobblemonAdditions.LOGGER.warn("Skipping malformed item ID '{}' for loot table {}", cfg.itemId, tableId);
                continue;
            }
            
            var itemKey = ResourceKey.create(Registries.ITEM, itemId);
            Optional<Holder.Reference<Item>> ref = itemRegistry.get(itemKey);
            
            // Empty when the id is well formed but no such item is registered, so the entry is
            // skipped with an info log.
            if (ref.isEmpty()) {
                CobblemonAdditions.LOGGER.info("Skipping missing item '{}' for loot table {}", cfg.itemId, tableId);
                continue;
            }
            
            poolBuilder.add(LootItem.lootTableItem(ref.get().value()).setWeight(cfg.weight));
        }
    }
    
    private static void modifyLootTable(
            ResourceKey<LootTable> key,
            LootTable.Builder tableBuilder,
            LootTableSource source,
            HolderLookup.Provider registries
    ) {
        ResourceLocation tableId = key.location();
        List<LootEntryConfig> configs = LOOT_TABLE_CONFIG.get(tableId);
        
        // Tables with no configured entries, or an empty list, are left untouched.
        if (configs == null || configs.isEmpty()) return;
        
        HolderLookup<Item> itemRegistry = registries.lookupOrThrow(Registries.ITEM);
        List<LootPool> existingPools = getExistingPools(tableBuilder);
        
        // A table with no pools gets a new one; otherwise the configured entries join the first
        // pool and compete with its existing items.
        if (existingPools.isEmpty()) {
            addNewPool(tableBuilder, configs, itemRegistry, tableId);
        } else {
            mergeIntoFirstPool(tableBuilder, existingPools, configs, itemRegistry, tableId);
        }
    }
    
    private static void loadFromConfig() {
        // Clearing first makes a repeated load replace the entries rather than add to them.
        LOOT_TABLE_CONFIG.clear();
        
        for (var entry : Config.lootWeights.entrySet()) {
            // Config keys give only the path; the namespace is always bca.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("bca", entry.getKey());
            List<LootEntryConfig> entries = new ArrayList<>();
            
            for (JsonElement el : entry.getValue()) {
                JsonObject obj = el.getAsJsonObject();
                // Each element must be a JSON object with an integer weight; a missing weight or a
                // non-object element throws and stops loading.
                int weight = obj.get("weight").getAsInt();
                
                if (obj.has("air") && obj.get("air").getAsBoolean()) {
                    // Air entries always pass their condition and carry no item id.
                    entries.add(new LootEntryConfig(() -> true, null, weight));
                    continue;
                }
                
                String mod = obj.get("mod").getAsString();
                String item = obj.get("item").getAsString();
                // The mod id is captured here and checked each time shouldAdd runs.
                entries.add(new LootEntryConfig(() -> ModCompat.isEnabled(mod), item, weight));
            }
            
            LOOT_TABLE_CONFIG.put(id, entries);
        }
    }
    
    private LootWeightsManager() {}
    
    private record LootEntryConfig(Supplier<Boolean> condition, String itemId, int weight) {
        boolean shouldAdd() {
            // Re-evaluates the captured check on every call rather than caching its result.
            return condition.get();
        }
    }
}
