// Stand-in for Minecraft's LootItemCondition: a condition of a pool, kept in its JSON form.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

public interface LootItemCondition {
    JsonObject toJson();
}
