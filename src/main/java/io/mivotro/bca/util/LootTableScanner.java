/*
 * Writes a text report of the loot table JSON files in the loaded mods' data folders to
 * logs/lootTableScan.txt. runScan walks each mod's root paths and passes every namespace folder
 * under data, in sorted order, to scanNamespace. scanNamespace writes each table's id, then one
 * line per pool entry giving its name and weight. A file that fails to parse is logged and left
 * out; an IOException ends the whole scan and is logged as an error.
 */
package io.mivotro.bca.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.mivotro.bca.CobblemonAdditions;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class LootTableScanner {

    private static final String OUTPUT_PATH = "logs/lootTableScan.txt";

    // ---- Main entry point ---- //
    public static void runScan() {
        // The path is relative to the working directory. The logs folder must already exist, or
        // opening fails and the catch logs the error. An existing report is overwritten.
        try (BufferedWriter writer = Files.newBufferedWriter(Path.of(OUTPUT_PATH))) {
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                for (Path root : mod.getRootPaths()) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> namespaces = Files.list(data)) {
                        // Sorting keeps the order stable between runs. Two mods that share a
                        // namespace each write their own run of ids.
                        for (Path namespace : namespaces.sorted().toList()) {
                            scanNamespace(namespace, writer);
                        }
                    }
                }
            }
            CobblemonAdditions.LOGGER.info("LootTableScanner: wrote {}", OUTPUT_PATH);
        } catch (IOException e) {
            CobblemonAdditions.LOGGER.error("LootTableScanner: failed to write {}", OUTPUT_PATH, e);
        }
    }

    private static void scanNamespace(Path namespace, BufferedWriter writer) throws IOException {
        Path tables = namespace.resolve("loot_table");
        if (!Files.isDirectory(tables)) return;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(tables)) {
            // Files.walk descends into subfolders, so nested tables are included. Sorting by full
            // path fixes their order.
            files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
        }
        for (Path file : files) {
            // Example: data/minecraft/loot_table/chests/igloo_chest.json gives
            // chests/igloo_chest.json. Backslashes become slashes so that Windows paths give the
            // same ids.
            String path = tables.relativize(file).toString().replace('\\', '/');
            // The namespace folder name, a colon and the path without its five-character .json
            // suffix form the id, here minecraft:chests/igloo_chest.
            String id = namespace.getFileName().toString().replace("/", "") + ":"
                    + path.substring(0, path.length() - ".json".length());
            JsonObject root;
            try {
                // Text that is not JSON, or JSON whose top level is not an object, throws a
                // runtime exception, and the file is skipped before anything is written for it. A
                // read failure is an IOException, which is not caught here and stops the whole
                // scan.
                root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (RuntimeException e) {
                CobblemonAdditions.LOGGER.warn("LootTableScanner: skipping {}: {}", id, e.getMessage());
                continue;
            }
            writer.write(id + "\n");
            // A table without pools still gets its id line, with no entries under it.
            if (!root.has("pools")) continue;
            for (JsonElement pool : root.getAsJsonArray("pools")) {
                // A pool that is not an object, or has no entries list, is passed over.
                if (!pool.isJsonObject() || !pool.getAsJsonObject().has("entries")) continue;
                for (JsonElement entryEl : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = entryEl.getAsJsonObject();
                    // Uses name, else value, else (unnamed) for an entry that carries neither
                    // field.
                    String name = entry.has("name") ? entry.get("name").getAsString()
                            : entry.has("value") ? entry.get("value").getAsString() : "(unnamed)";
                    // A missing weight prints as 1. Example: {"name":"minecraft:apple"} writes "
                    // - minecraft:apple (weight 1)".
                    int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    writer.write("  - " + name + " (weight " + weight + ")\n");
                }
            }
        }
    }
}
