// Stand-in for Minecraft's LootItemFunction: a function a pool applies to its items, kept in its JSON form.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

public interface LootItemFunction {
    JsonObject toJson();
}
