// Stand-in for Minecraft's CompoundTag: named string and int values, as block entity data.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer i ? i : 0;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }
}
