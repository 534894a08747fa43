/*
 * Boots with the item and loot scans enabled and checks the files they write under logs. Before
 * boot, a poke ball and a diamond sword are registered and a truncated loot table is placed in the
 * test data pack. So the scans see known items in two categories, plus one table that cannot be
 * parsed.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScanTest {
    @BeforeAll
    static void boot() throws Exception {
        for (String id : new String[]{"cobblemon:poke_ball", "minecraft:diamond_sword"})
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
        // a loot table that does not parse, in the test mod's data pack
        Path broken = Path.of(ScanTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("data/bca/loot_table/test/broken.json");
        Files.createDirectories(broken.getParent());
        // Truncated JSON, which the loot scan has to skip without failing.
        Files.writeString(broken, "{ \"pools\": [");
        TestGame.boot("{\"developerSettings\": {\"enableLootScan\": true, \"enableItemScan\": true}}");
    }

    @Test
    void itemScanSortsTheRegisteredItemsAndWritesASupportTablePerCategory() throws Exception {
        // Each category sits between "=== Name ===" and "=== End of Name ===" markers, so the
        // slice between them holds only that category's items.
        String categories = Files.readString(Path.of("logs/itemCategories.txt"));
        String balls = categories.substring(categories.indexOf("=== Poke_Balls_Set ==="), categories.indexOf("=== End of Poke_Balls_Set ==="));
        assertTrue(balls.contains("cobblemon:poke_ball"), balls);
        String weapons = categories.substring(categories.indexOf("=== Weapon_Set ==="), categories.indexOf("=== End of Weapon_Set ==="));
        assertTrue(weapons.contains("minecraft:diamond_sword"), weapons);
        assertTrue(Files.readString(Path.of("logs/support_tables/poke_balls.json")).contains("\"name\": \"cobblemon:poke_ball\""));
        assertTrue(Files.readString(Path.of("logs/support_tables/weapons.json")).contains("\"name\": \"minecraft:diamond_sword\""));
    }

    @Test
    void lootScanListsTheModsTablesWithTheirEntriesAndSkipsBrokenOnes() throws Exception {
        String scan = Files.readString(Path.of("logs/lootTableScan.txt"));
        // The chest is listed with its entries and their weights. The pokenav group shows up both
        // as an entry of another table, with weight 3, and as a table of its own.
        assertTrue(scan.contains("bca:general/chest\n  - minecraft:bread (weight 20)\n"), scan);
        assertTrue(scan.contains("  - bca:item_groups/pokenav (weight 3)\n"), scan);
        assertTrue(scan.contains("bca:item_groups/pokenav\n"), scan);
        assertFalse(scan.contains("bca:test/broken"), scan);
    }
}
