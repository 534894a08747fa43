/*
 * Loads the mod's JSON settings into static fields and repairs the file along the way. Each
 * section is fetched with getObject and read through readBoolean or readDouble, which write
 * defaults into the tree for missing or bad values. The section is then attached back to the root
 * before one final save. Loot weights come from ConfigData, not from the file, and a file that
 * fails to read or parse is left untouched.
 */
package io.mivotro.bca.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.mivotro.bca.CobblemonAdditions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class Config {

    private static final Logger LOGGER = CobblemonAdditions.LOGGER;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Everything lives in a folder named after MOD_ID inside the loader's config directory, and
     * the file inside it is named MOD_ID plus ".json".
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve(CobblemonAdditions.MOD_ID);
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve(CobblemonAdditions.MOD_ID + ".json");

    /**
     * Keys are mod ids from the file's modCompatibility section and values are their text. init
     * clears and refills it, so ids removed from the file disappear on reload, while default ids
     * come back holding an empty string.
     */
    public static final Map<String, String> compatOverrides = new HashMap<>();
    /**
     * Starts at the default and is passed as the fallback on each init, so a reload with the key
     * absent or unreadable keeps the last value read.
     */
    public static boolean enableLootScan = ConfigData.DEFAULT_ENABLE_LOOT_SCAN;
    public static boolean enableItemScan = ConfigData.DEFAULT_ENABLE_ITEM_SCAN;
    public static double lootRollMultiplierPercent = ConfigData.DEFAULT_LOOT_ROLL_MULTIPLIER_PERCENT;
    /**
     * Filled from ConfigData.defaultLootWeights only; nothing in the file changes it, and init
     * does not write it to the file.
     */
    public static final Map<String, JsonArray> lootWeights = new HashMap<>();

    private Config() {}

    public static void init() {
        ensureConfigDir();

        // A first run finds no file and gets an empty object, so every read falls back and the
        // save below creates a complete default file.
        JsonObject root = loadRoot();
        // a file that does not parse is left as it is, for its user to mend
        boolean readable = root != null;
        if (!readable) root = new JsonObject();

        JsonObject compat = getObject(root, "modCompatibility");
        // Seeding runs before the copy, so every DEFAULT_MODS id lands in compatOverrides even if
        // the file omits it.
        ensureDefaults(compat);
        compatOverrides.clear();
        for (Map.Entry<String, JsonElement> e : compat.entrySet()) {
            // getAsString turns number and boolean primitives into their text, so 5 in the file is
            // stored as "5".
            compatOverrides.put(e.getKey(), e.getValue().getAsString());
        }
        // Needed because getObject returns a new, detached object when the section is missing or
        // not an object; adding it replaces whatever value the key held.
        root.add("modCompatibility", compat);

        JsonObject developer = getObject(root, "developerSettings");
        enableLootScan = readBoolean(developer, "enableLootScan", enableLootScan);
        enableItemScan = readBoolean(developer, "enableItemScan", enableItemScan);
        root.add("developerSettings", developer);

        JsonObject loot = getObject(root, "lootMultiplier");
        // Example: -5 is returned as 0.0 but the tree keeps -5, while "abc" fails getAsDouble and
        // is overwritten by the current value, 100.0 on first load.
        lootRollMultiplierPercent = readDouble(loot, "lootRollMultiplierPercent", lootRollMultiplierPercent, 0.0);
        root.add("lootMultiplier", loot);

        JsonObject defaults = ConfigData.defaultLootWeights();
        lootWeights.clear();
        // Only array values are copied, and the arrays are the ones just built for this call.
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            if (e.getValue().isJsonArray())
                lootWeights.put(e.getKey(), e.getValue().getAsJsonArray());
        }

        if (readable) saveRoot(root);
    }

    private static void ensureConfigDir() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException ex) {
            LOGGER.error("Failed to create config directory: {}", CONFIG_DIR, ex);
        }
    }

    private static JsonObject loadRoot() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (IOException | JsonParseException ex) {
                LOGGER.error("Failed to read/parse config file, using defaults and leaving the file as it is", ex);
                return null;
            }
        }
        return new JsonObject();
    }

    private static void saveRoot(JsonObject root) {
        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(root));
        } catch (IOException ex) {
            LOGGER.error("Failed to save config file", ex);
        }
    }

    private static JsonObject getObject(JsonObject parent, String key) {
        // When the key holds an object, the same instance comes back, so the readers' edits land
        // in root directly; any other value, such as a number, yields a fresh object the caller
        // must add back.
        return (parent.has(key) && parent.get(key).isJsonObject())
            ? parent.getAsJsonObject(key)
            : new JsonObject();
    }

    /**
     * Reads a boolean, writes back the current/default value if missing or unreadable.
     */
    private static boolean readBoolean(JsonObject obj, String key, boolean defaultVal) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            try {
                // For a string or number primitive Gson runs Boolean.parseBoolean instead of
                // throwing. So "TRUE" reads true, while "yes" or 1 read false and are not replaced
                // by the default.
                return obj.get(key).getAsBoolean();
            } catch (Exception ignored) {
                // fall through to add default
            }
        }
        obj.addProperty(key, defaultVal);
        return defaultVal;
    }

    private static double readDouble(JsonObject obj, String key, double defaultVal, double min) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            try {
                double v = obj.get(key).getAsDouble();
                return v < min ? min : v;
            } catch (Exception ignored) {
                // fall through to add default
            }
        }
        obj.addProperty(key, defaultVal);
        return defaultVal;
    }

    private static void ensureDefaults(JsonObject compatObj) {
        for (String modId : ConfigData.DEFAULT_MODS) {
            // Only absent ids are added; existing values of any type, and extra ids, are kept.
            if (!compatObj.has(modId))
                compatObj.addProperty(modId, "");
        }
    }
}
