/* Stand-in for NMS's NBTTagList (v1_8_R3): an empty list is all the plugin makes. */
package net.minecraft.server.v1_8_R3;

public class NBTTagList extends NBTBase {

    @Override
    public String toString() {
        return "[]";
    }
}
