/* Stand-in for NMS's NBTTagCompound (v1_8_R3): named tags. */
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    public void set(String key, NBTBase value) {
        tags.put(key, value);
    }

    public NBTBase get(String key) {
        return tags.get(key);
    }

    /**
     * A shallow copy: the entries are shared, while NMS clones each nested tag.
     */
    NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.tags.putAll(tags);
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : tags.entrySet()) {
            text.append(text.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":").append(entry.getValue());
        }
        return text.append('}').toString();
    }
}
