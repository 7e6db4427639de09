/* Stand-in for Bukkit's InventoryView: only a return type here. */
package org.bukkit.inventory;

public abstract class InventoryView {
}
