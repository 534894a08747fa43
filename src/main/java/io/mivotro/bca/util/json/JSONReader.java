/*
 * Loads JSON files bundled under the mod's data folder and extracts one value per entry of their
 * top-level "pokemon" array. readJson turns a name into /data/<mod id>/<name>.json and returns the
 * file's text. The two parse methods call it, parse the text with Gson, then walk each array
 * element along a dot-separated key, collecting strings or ints in array order.
 */
package io.mivotro.bca.util.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.mivotro.bca.CobblemonAdditions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.sinytra.connector.mod.ConnectorMod;

public class JSONReader {
    public static String readJson(String location) throws NullPointerException {
        // Lines are joined with "\n", so the file's own line endings and any trailing newline are
        // not kept.
        return new BufferedReader(new InputStreamReader(ConnectorMod.getModResourceAsStream(JSONReader.class, String.format("/data/%s/%s.json", CobblemonAdditions.MOD_ID, location)), StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
    }

    public static List<String> parseStrings(String json, String key) throws NullPointerException {
        try {
            json = readJson(json);
        } catch (NullPointerException e) {
            // A failed read gives null, not an empty list, so callers must check for null.
            return null;
        }

        List<String> result = new ArrayList<>();
        String[] keySplit = key.split("\\.");

        JsonElement jElement = JsonParser.parseString(json);
        JsonObject jObject = jElement.getAsJsonObject();
        JsonArray jArray = jObject.getAsJsonArray("pokemon");

        for (int i = 0; i < jArray.size(); i++) {
            jObject = jArray.get(i).getAsJsonObject();
            if (keySplit.length > 1) {
                // Follow the dotted key path through nested objects down to the value
                for (String s : keySplit) {
                    // A segment holding an object is descended into and any other value is
                    // collected, so "stats.hp" on {"stats":{"hp":45}} adds "45". A path whose
                    // segments reach several non-object values adds one item per such value.
                    if (jObject.get(s).isJsonObject()) {
                        jObject = jObject.get(s).getAsJsonObject();
                    } else {
                        result.add(jObject.get(s).getAsString());
                    }
                }
            } else {
                result.add(jObject.get(key).getAsString());
            }
        }
        return result;
    }

    public static List<Integer> parseIntegers(String json, String key) {
        // Unlike parseStrings, a failed read here is not caught and goes on to the caller.
        json = readJson(json);

        List<Integer> result = new ArrayList<>();
        String[] keySplit = key.split("\\.");

        JsonElement jElement = JsonParser.parseString(json);
        JsonObject jObject = jElement.getAsJsonObject();
        JsonArray jArray = jObject.getAsJsonArray("pokemon");

        for (int i = 0; i < jArray.size(); i++) {
            jObject = jArray.get(i).getAsJsonObject();
            if (keySplit.length > 1) {
                // Follow the dotted key path through nested objects down to the value
                for (String s : keySplit) {
                    if (jObject.get(s).isJsonObject()) {
                        jObject = jObject.get(s).getAsJsonObject();
                    } else {
                        result.add(jObject.get(s).getAsInt());
                    }
                }
            } else {
                result.add(jObject.get(key).getAsInt());
            }
        }
        return result;
    }
}
