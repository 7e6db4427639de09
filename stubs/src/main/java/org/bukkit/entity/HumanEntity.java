/* Stand-in for Bukkit's HumanEntity. */
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends InventoryHolder {

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
