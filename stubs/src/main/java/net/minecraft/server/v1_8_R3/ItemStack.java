/* Stand-in for NMS's ItemStack (v1_8_R3): a copy of an item and its NBT tag. */
package net.minecraft.server.v1_8_R3;

public class ItemStack {

    private final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
        this.item = new org.bukkit.inventory.ItemStack(item);
        this.tag = tag == null ? null : tag.copy();
    }

    public org.bukkit.inventory.ItemStack getBukkitItem() {
        return item;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
