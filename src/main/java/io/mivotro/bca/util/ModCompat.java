package io.mivotro.bca.util;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.loot.LootWeightsManager;

import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class ModCompat {
    // Loot entry keys that hold items of another mod
    private static final Map<String, String> ITEM_OWNERS = Map.of(
            "sophisticatedupgrades", "sophisticatedbackpacks",
            "sophisticateddowngrades", "sophisticatedbackpacks",
            "travelerupgrades", "travelersbackpack",
            "travelersbackpacks", "travelersbackpack"
    );

    private ModCompat() {}

    public static void init() {
        LootWeightsManager.init();
    }

    /**
     * A mod is on when the config forces it ("true"/"false"), else when it is loaded.
     */
    public static boolean isEnabled(String key) {
        String modId = ITEM_OWNERS.getOrDefault(key, key);
        String override = Config.compatOverrides.getOrDefault(modId, "");
        if (override.equalsIgnoreCase("true")) return true;
        if (override.equalsIgnoreCase("false")) return false;
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}
