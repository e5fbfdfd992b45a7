// Stand-in for Minecraft: saved named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here, while Minecraft's CompoundTag uses a HashMap with no set
     * order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public ListTag getListOrEmpty(String key) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public String getStringOr(String key, String defaultValue) {
        return tags.get(key) instanceof StringTag string ? string.value() : defaultValue;
    }
}
