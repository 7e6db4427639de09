/* Stand-in for CraftBukkit's CraftItemStack (v1_8_R3): moves items to and from the NMS stack and its tag. */
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

    private final net.minecraft.server.v1_8_R3.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_8_R3.ItemStack handle) {
        super(handle.getBukkitItem());
        this.handle = handle;
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.server.v1_8_R3.ItemStack(item, item instanceof CraftItemStack ? ((CraftItemStack) item).handle.getTag() : null);
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack original) {
        return new CraftItemStack(original);
    }
}
