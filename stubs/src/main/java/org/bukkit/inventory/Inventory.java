/* Stand-in for Bukkit's Inventory: the members the plugin calls. */
package org.bukkit.inventory;

public interface Inventory {

    String getName();

    int getSize();

    void setItem(int index, ItemStack item);
}
