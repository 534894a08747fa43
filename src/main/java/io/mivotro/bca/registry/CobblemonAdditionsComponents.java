package io.mivotro.bca.registry;

import io.mivotro.bca.CobblemonAdditions;

public final class CobblemonAdditionsComponents {
    private CobblemonAdditionsComponents() {}

    // The mod reads no data component of its own yet, so none is registered
    public static void init() {
        // Only logs, so calling it before or after other registries changes nothing.
        CobblemonAdditions.LOGGER.info("Registering data components for {}", CobblemonAdditions.MOD_ID);
    }
}
