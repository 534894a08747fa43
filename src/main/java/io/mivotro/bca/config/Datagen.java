/*
 * Starts the optional developer scans behind the flags that Config.init reads, so Config.init has
 * to run before this.
 */
package io.mivotro.bca.config;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.util.ItemCategorizer;
import io.mivotro.bca.util.LootTableScanner;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;

public class Datagen {
    private static final Logger LOGGER = CobblemonAdditions.LOGGER;

    public static void init() {
        // The loot scan runs at once, inside init.
        if (Config.enableLootScan) {
            LOGGER.info("Datagen: LootTableScanner enabled, running scan...");
            LootTableScanner.runScan();
        } else {
            LOGGER.info("Datagen: LootTableScanner disabled (set enableLootScan=true to enable).");
        }

        if (Config.enableItemScan) {
            // Deferred until the server has started.
            ServerLifecycleEvents.SERVER_STARTED.register(server -> {
                LOGGER.info("Datagen: Running ItemCategorizer...");
                ItemCategorizer.run();
            });
        } else {
            LOGGER.info("Datagen: ItemScanner disabled (set enableItemScan=true to enable).");
        }
    }
}
