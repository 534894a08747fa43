// Stand-in for Minecraft's LootPoolEntryContainer: a pool entry, kept in its JSON form.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;

public class LootPoolEntryContainer {
    private final JsonObject json;

    public LootPoolEntryContainer(JsonObject json) {
        this.json = json;
    }

    public JsonObject toJson() {
        return json.deepCopy();
    }

    public static class Builder {
        private final JsonObject json;

        public Builder(JsonObject json) {
            this.json = json;
        }

        /**
         * Any weight is written, even 1, which Minecraft's codec leaves out.
         */
        public Builder setWeight(int weight) {
            json.addProperty("weight", weight);
            return this;
        }

        public LootPoolEntryContainer build() {
            return new LootPoolEntryContainer(json.deepCopy());
        }
    }
}
