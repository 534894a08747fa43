/*
 * Sets up the mod at startup by calling each subsystem's init in a fixed sequence (config, blocks,
 * items, block entities, components, data generation, compatibility, raycast receiving), then logs
 * success.
 */
package io.mivotro.bca;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.config.Datagen;
import io.mivotro.bca.registry.CobblemonAdditionsBlockEntities;
import io.mivotro.bca.registry.CobblemonAdditionsBlocks;
import io.mivotro.bca.registry.CobblemonAdditionsComponents;
import io.mivotro.bca.registry.CobblemonAdditionsItems;
import io.mivotro.bca.util.ModCompat;
import io.mivotro.bca.util.RaycastReceiver;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobblemonAdditions implements ModInitializer {
	public static final String MOD_ID = "cobblemon-additions";
	/**
	 * Shared logger registered under the name BCA; the spawner block entities use it to report a
	 * missing spawner file.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("BCA");

	@Override
	public void onInitialize() {
		Config.init();
		CobblemonAdditionsBlocks.init();
		CobblemonAdditionsItems.init();
		CobblemonAdditionsBlockEntities.init();
		CobblemonAdditionsComponents.init();
		Datagen.init();
		ModCompat.init();
		RaycastReceiver.init();

		LOGGER.info("Cobblemon Additions mod initialized successfully.");
	}
}
