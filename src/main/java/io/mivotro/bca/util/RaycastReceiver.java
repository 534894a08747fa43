/*
 * Lets a creative player who is within reach of a container set its loot table from a client
 * packet, then reports that table's pools and entries back in chat. The receiver checks the player
 * and queues the work on the server thread. There it calls replaceLoot, reads the container's loot
 * table key back, encodes that table to JSON with the loot codec and hands the JSON to
 * sendLootTableInfo. That method renders the pools in up to three formats, each shorter than the
 * last, and falls back while the line count is too high. Helper methods derive weights, chance
 * percentages, count ranges and display names from the JSON.
 */
package io.mivotro.bca.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import io.mivotro.bca.net.packet.RaycastBlockC2SPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class RaycastReceiver {
    public static void init() {
        // The payload type and its codec are registered before the receiver, so incoming packets
        // with this id can be decoded.
        PayloadTypeRegistry.playC2S().register(
                RaycastBlockC2SPayload.ID,
                RaycastBlockC2SPayload.CODEC
        );
        ServerPlayNetworking.registerGlobalReceiver(
                RaycastBlockC2SPayload.ID,
                (payload, context) -> {
                    //only a creative player within reach of the block
                    if(!context.player().isCreative() || !context.player().canInteractWithBlock(payload.pos(), 1.0)){return;}
                    // World reads and block changes are queued onto the server's main thread
                    // through execute.
                    context.server().execute(() -> {
                        Level world = context.player().level();
                        BlockEntity block = world.getBlockEntity(payload.pos());
                        //only a loot container takes a loot table
                        if (!(block instanceof RandomizableContainerBlockEntity lootable)) return;

                        // replaceLoot runs before the key is read back. The report therefore shows
                        // the newly set table when it succeeds, or the container's existing table
                        // when the id was invalid or unknown.
                        replaceLoot(context, block, world, payload);

                        ResourceKey<LootTable> tableKey = lootable.getLootTable();
                        // A null key means the container has no loot table set, and then nothing
                        // is reported.
                        if (tableKey != null) {
                            LootTable lootTable = world.getServer()
                                    .reloadableRegistries()
                                    .getLootTable(tableKey);
                            // The serialization context carries the world's registries, so fields
                            // that refer to registry entries can be encoded.
                            DataResult<JsonElement> result =
                                    LootTable.DIRECT_CODEC.encodeStart(world.registryAccess().createSerializationContext(JsonOps.INSTANCE), lootTable);
                            // resultOrPartial prints any error to stderr and still passes on a
                            // partial result if the codec produced one.
                            result.resultOrPartial(System.err::println)
                                    .ifPresent(json -> {
                                        if (json.isJsonObject()) {
                                            sendLootTableInfo(context.player(), json.getAsJsonObject());
                                        } else {
                                            System.err.println("LootTable codec returned non-object: " + json);
                                        }
                                    });
                        }
                    });
                });
    }

    private static void replaceLoot(ServerPlayNetworking.Context context, BlockEntity block, Level world, RaycastBlockC2SPayload payload) {
        // Whitespace around the id is trimmed first; tryParse returns null for text that is not a
        // valid resource location, such as one with uppercase letters.
        String raw = payload.lootTable().trim();
        ResourceLocation id = ResourceLocation.tryParse(raw);
        if (id == null) {
            context.player().sendSystemMessage(Component.literal("Invalid loot table id: " + raw));
            return;
        }
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, id);
        LootTable table = world.getServer().reloadableRegistries().getLootTable(key);

        // An unknown key yields the shared LootTable.EMPTY instance rather than null, so an
        // identity check detects it.
        if (table == LootTable.EMPTY) {
            context.player().sendSystemMessage(Component.literal("Unknown loot table: " + id));
            return;
        }

        // The tag holds only the LootTable key and is loaded into the block entity, which points
        // the container at the new table.
        CompoundTag nbtCompound = new CompoundTag();
        nbtCompound.putString("LootTable", id.toString());
        // The same state is passed as both old and new in sendBlockUpdated below, because only the
        // block entity data changes, not the block.
        BlockState state = block.getLevel().getBlockState(payload.pos());
        block.loadWithComponents(nbtCompound, world.registryAccess());
        block.setChanged();
        block.getLevel().sendBlockUpdated(payload.pos(), state, state, 1);

        context.player().sendSystemMessage(Component.literal("Loot table set: " + id));
    }

    /**
     * Pairs an entry's chance with its finished text line, so verbose lines can be sorted by
     * chance after they are built.
     */
    private static class EntryInfo {
        double chance;
        String line;

        EntryInfo(double chance, String line) {
            this.chance = chance;
            this.line = line;
        }
    }

    /**
     * Starts at "1" and scans the entry's functions for minecraft:set_count; a later match
     * overwrites an earlier one. A plain number n gives "n". An object gives "min-max", or a
     * single number when min equals max; a missing min becomes 1 and a missing max becomes min.
     * For example, {"min":2,"max":5} gives "2-5", and {"min":3} gives "3".
     */
    private static String getCountRange(JsonObject entry) {
        String countRange = "1";
        if (entry.has("functions") && entry.get("functions").isJsonArray()) {
            for (JsonElement funcEl : entry.getAsJsonArray("functions")) {
                if (!funcEl.isJsonObject()) continue;
                JsonObject func = funcEl.getAsJsonObject();
                if (func.has("function") && "minecraft:set_count".equals(func.get("function").getAsString())) {
                    if (func.has("count")) {
                        JsonElement countEl = func.get("count");
                        if (countEl.isJsonPrimitive() && countEl.getAsJsonPrimitive().isNumber()) {
                            int n = countEl.getAsInt();
                            countRange = String.valueOf(n);
                        } else if (countEl.isJsonObject()) {
                            JsonObject countObj = countEl.getAsJsonObject();
                            int min = countObj.has("min") ? countObj.get("min").getAsInt() : 1;
                            int max = countObj.has("max") ? countObj.get("max").getAsInt() : min;
                            countRange = (min == max) ? String.valueOf(min) : (min + "-" + max);
                        }
                    }
                }
            }
        }
        return countRange;
    }

    /**
     * Non-object entries are skipped, and an entry without a weight counts as 1. For example,
     * weights 3, 1 and one missing weight sum to 5.
     */
    private static double getTotalWeight(JsonArray entries) {
        double totalWeight = 0;
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) continue;
            JsonObject entry = entryEl.getAsJsonObject();
            double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
            totalWeight += weight;
        }
        return totalWeight;
    }

    /**
     * Drops everything up to the first colon, splits on underscores and uppercases the first
     * letter of each word; empty pieces from doubled underscores are skipped. For example,
     * "minecraft:golden_apple" becomes "Golden Apple".
     */
    private static String formatName(String rawName) {
        if (rawName == null || rawName.isEmpty()) return "(unnamed)";
        if (rawName.contains(":")) rawName = rawName.substring(rawName.indexOf(":") + 1);
        String[] words = rawName.split("_");
        StringBuilder formatted = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty())
                formatted.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1)).append(" ");
        }
        return formatted.toString().trim();
    }

    /**
     * Builds one line per entry for the verbose view. Non-object entries get a chance of 0, so the
     * sort moves them to the end.
     */
    private static List<EntryInfo> buildVerboseEntries(JsonArray entries) {
        double totalWeight = getTotalWeight(entries);
        List<EntryInfo> infos = new ArrayList<>();
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) {
                infos.add(new EntryInfo(0, "  - (skipped non-object entry): " + entryEl + "\n"));
                continue;
            }
            JsonObject entry = entryEl.getAsJsonObject();
            String type = entry.get("type").getAsString();
            String label;
            String countRange = "1";
            // For nested loot table entries, only the text after the last slash is kept. For
            // example, "minecraft:chests/simple_dungeon" becomes "Simple Dungeon". The count stays
            // "1" because set_count is not read for these entries.
            if (type.contains("loot_table")) {
                String rawId = entry.has("value") ? entry.get("value").getAsString()
                        : entry.has("name") ? entry.get("name").getAsString() : "(missing value)";
                int lastSlash = rawId.lastIndexOf('/');
                String id = rawId.substring(lastSlash + 1);
                label = formatName(id);
            } else {
                String rawName = entry.has("name") ? entry.get("name").getAsString() : "(no name)";
                label = formatName(rawName);
                countRange = getCountRange(entry);
            }
            double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
            // The chance is this entry's share of the pool's total weight. With weights 3 and 1,
            // the entries get 75.00% and 25.00%; a total of zero gives 0% to all.
            double chanceVal = (totalWeight > 0) ? (weight / totalWeight) * 100.0 : 0.0;
            String chanceStr = String.format("%.2f%%", chanceVal);
            infos.add(new EntryInfo(chanceVal, "  - " + chanceStr + " chance to spawn " + countRange + " " + label + "\n"));
        }
        // Sorts from highest chance to lowest; List.sort is stable, so entries with equal chances
        // keep their pool order.
        infos.sort((a, b) -> Double.compare(b.chance, a.chance));
        return infos;
    }

    /**
     * Unlike the verbose builder, this defaults a missing type to "item", keeps pool order and
     * does not cut the loot table id at its last slash. So "minecraft:chests/x" is shown as
     * "Chests/x".
     */
    private static List<String> buildCompactEntries(JsonArray entries) {
        double totalWeight = getTotalWeight(entries);
        List<String> compact = new ArrayList<>();
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) {
                compact.add("(skip non-object: " + entryEl + ")");
                continue;
            }
            JsonObject entry = entryEl.getAsJsonObject();
            String type = entry.has("type") ? entry.get("type").getAsString() : "item";
            double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
            double chance = (totalWeight > 0) ? (weight / totalWeight) * 100.0 : 0.0;
            String chanceStr = String.format("%.2f%%", chance);
            if (type.contains("loot_table")) {
                String rawId = entry.has("value") ? entry.get("value").getAsString()
                        : entry.has("name") ? entry.get("name").getAsString() : "(missing value)";
                compact.add("Loot table → " + formatName(rawId) + ": " + chanceStr);
            } else {
                String rawName = entry.has("name") ? entry.get("name").getAsString() : "(no name)";
                String countRange = getCountRange(entry);
                compact.add(countRange + " " + formatName(rawName) + ": " + chanceStr);
            }
        }
        return compact;
    }

    /**
     * Counts newline characters and adds one when the text ends without a newline. So "a\nb" gives
     * 2, "a\n" gives 1 and "" gives 0.
     */
    private static long countLines(String text) {
        return text.chars().filter(ch -> ch == '\n').count()
                + (text.isEmpty() || text.charAt(text.length() - 1) == '\n' ? 0 : 1);
    }

    private static void sendLootTableInfo(ServerPlayer player, JsonObject root) {
        // Encoded JSON without a pools array produces no message at all.
        if (!root.has("pools") || !root.get("pools").isJsonArray()) return;
        JsonArray pools = root.getAsJsonArray("pools");
        // --- VERBOSE MODE ---
        StringBuilder output = new StringBuilder();
        // In the verbose view, a pool header line is written only when the pool has rolls,
        // followed by one line per entry.
        output.append("Total Pools: ").append(pools.size()).append("\n");
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                output.append("  Pool ").append(i + 1)
                        .append(" is not an object: ").append(poolEl).append("\n");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                String rollText = formatRolls(rollsEl);
                output.append("  Pool ").append(i + 1)
                        .append(" Rolled ").append(rollText).append(" Times:\n");
            }
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                for (EntryInfo info : buildVerboseEntries(pool.getAsJsonArray("entries"))) {
                    output.append(info.line);
                }
            }
        }
        // The verbose text is sent only if it fits in 75 lines; otherwise it is discarded and the
        // compact form is built.
        if (countLines(output.toString()) <= 75) {
            player.sendSystemMessage(Component.literal(output.toString()));
            return;
        }
        // --- COMPACT MODE ---
        StringBuilder compactOutput = new StringBuilder();
        compactOutput.append("Total Pools: ").append(pools.size()).append("\n");
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                compactOutput.append("  Pool ").append(i + 1).append(": [skip non-object]\n");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                // Roll ranges are tightened, so "1 - 3" becomes "1-3". Each pool's entries go into
                // one bracketed line.
                String rollText = formatRolls(rollsEl).replace(" - ", "-");
                compactOutput.append("  Pool ").append(i + 1)
                        .append(" Rolled ").append(rollText).append(" Times:\n");
            }
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                compactOutput.append("    [")
                        .append(String.join(", ", buildCompactEntries(pool.getAsJsonArray("entries"))))
                        .append("]\n");
            }
        }
        // The compact form is used if it fits in 25 lines; otherwise the ultra-compact form is
        // built.
        if (countLines(compactOutput.toString()) <= 25) {
            player.sendSystemMessage(Component.literal(compactOutput.toString()));
            return;
        }
        // --- ULTRA COMPACT
        List<String> poolStrings = new ArrayList<>();
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                poolStrings.add("Pool " + (i + 1) + ": [skip non-object]");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            String rollInfo = "";

            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                String rollText = formatRolls(rollsEl);
                rollText = rollText.replace(" - ", "-");
                rollInfo = "Pool " + (i + 1) + " Rolled " + rollText + " Times: ";
            }

            String entriesStr = "[]";
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                entriesStr = "[" + String.join(", ", buildCompactEntries(pool.getAsJsonArray("entries"))) + "]";
            }
            poolStrings.add(rollInfo + entriesStr);
        }

        player.sendSystemMessage(Component.literal(
                pools.size() + " Total Pools: {" + String.join(", ", poolStrings) + "}"
        ));
    }

    /**
     * A fixed number n is shown as "n - n" (for example, 2 becomes "2 - 2"). An object shows "min
     * - max", where a missing min becomes 1 and a missing max becomes min. Any other shape gives
     * "(unknown)".
     */
    private static String formatRolls(JsonElement rollsEl) {
        if (rollsEl.isJsonPrimitive() && rollsEl.getAsJsonPrimitive().isNumber()) {
            int n = rollsEl.getAsInt();
            return n + " - " + n;
        } else if (rollsEl.isJsonObject()) {
            JsonObject rollsObj = rollsEl.getAsJsonObject();
            int min = rollsObj.has("min") ? rollsObj.get("min").getAsInt() : 1;
            int max = rollsObj.has("max") ? rollsObj.get("max").getAsInt() : min;
            return min + " - " + max;
        }
        return "(unknown)";
    }
}
