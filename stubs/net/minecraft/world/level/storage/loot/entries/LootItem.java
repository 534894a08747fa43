// Stand-in for Minecraft's LootItem: an entry that gives one item.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class LootItem {
    private LootItem() {}

    /**
     * Builds JSON, not a LootItem entry as in Minecraft.
     */
    public static LootPoolEntryContainer.Builder lootTableItem(Item item) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:item");
        json.addProperty("name", String.valueOf(BuiltInRegistries.ITEM.getKey(item)));
        return new LootPoolEntryContainer.Builder(json);
    }
}
