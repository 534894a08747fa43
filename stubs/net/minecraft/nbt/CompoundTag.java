// Stand-in for Minecraft's CompoundTag: named string, int, long and boolean values, as block entity data.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading a value with another numeric getter gives zero here, unlike Minecraft, which converts
 * any numeric tag.
 */
public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer i ? i : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long l ? l : 0L;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean b && b;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }
}
