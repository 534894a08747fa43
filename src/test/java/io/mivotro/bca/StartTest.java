/*
 * Boots the game with no config file given and checks what startup leaves behind: the default
 * config it writes, both scans off, and both spawner blocks on the cutout render layer. It then
 * checks how Config.init handles a broken file, a partial file and a negative multiplier.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.config.ConfigData;
import io.mivotro.bca.registry.CobblemonAdditionsBlocks;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Read right after boot, before the last test overwrites the config file.
     */
    private static JsonObject written;

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot(null);
        written = savedConfig();
    }

    private static JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
    }

    @Test
    void startWritesTheDefaultConfig() throws Exception {
        JsonObject config = written;
        JsonObject compat = config.getAsJsonObject("modCompatibility");
        assertEquals(ConfigData.DEFAULT_MODS.length, compat.size());
        for (String mod : ConfigData.DEFAULT_MODS) assertEquals("", compat.get(mod).getAsString());
        assertFalse(config.getAsJsonObject("developerSettings").get("enableLootScan").getAsBoolean());
        assertFalse(config.getAsJsonObject("developerSettings").get("enableItemScan").getAsBoolean());
        assertEquals(100.0, config.getAsJsonObject("lootMultiplier").get("lootRollMultiplierPercent").getAsDouble());
        // both scans are off by default
        assertFalse(Files.exists(Path.of("logs/itemCategories.txt")));
        assertFalse(Files.exists(Path.of("logs/lootTableScan.txt")));
    }

    @Test
    void clientStartPutsBothSpawnersOnTheCutoutLayer() {
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(CobblemonAdditionsBlocks.POKEMON_SPAWNER.defaultBlockState()));
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(CobblemonAdditionsBlocks.POKEMON_TRIAL_SPAWNER.defaultBlockState()));
    }

    // Config.init falls back to the values in force, which are the defaults at the start
    @Test
    void configSurvivesABrokenFileKeepsUserValuesAndClampsNegatives() throws Exception {
        Files.writeString(TestGame.CONFIG, "{ not json");
        // Unparseable JSON keeps the values in force and leaves the file's text untouched.
        Config.init();
        assertEquals(100.0, Config.lootRollMultiplierPercent);
        assertEquals("", Config.compatOverrides.get("cobblenav"));
        assertEquals("{ not json", Files.readString(TestGame.CONFIG));

        // Values present in the file are kept, including an unknown mod. Missing keys are filled
        // with defaults, and the merged config is saved back to the file.
        Files.writeString(TestGame.CONFIG, "{\"modCompatibility\": {\"cobblenav\": \"true\", \"mymod\": \"false\"},"
                + " \"developerSettings\": {\"enableItemScan\": true}}");
        Config.init();
        assertEquals("true", Config.compatOverrides.get("cobblenav"));
        assertEquals("false", Config.compatOverrides.get("mymod"));
        assertEquals("", Config.compatOverrides.get("waystones"));
        assertTrue(Config.enableItemScan);
        JsonObject saved = savedConfig();
        assertEquals("true", saved.getAsJsonObject("modCompatibility").get("cobblenav").getAsString());
        assertTrue(saved.getAsJsonObject("developerSettings").get("enableItemScan").getAsBoolean());
        assertFalse(saved.getAsJsonObject("developerSettings").get("enableLootScan").getAsBoolean());

        Files.writeString(TestGame.CONFIG, "{\"lootMultiplier\": {\"lootRollMultiplierPercent\": -50}}");
        // A negative multiplier is clamped to 0.
        Config.init();
        assertEquals(0.0, Config.lootRollMultiplierPercent);
    }
}
