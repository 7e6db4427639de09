/* Stand-in for NMS's NBTBase (v1_8_R3). */
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {
}
