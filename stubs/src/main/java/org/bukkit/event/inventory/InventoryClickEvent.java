/* Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the open view. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ItemStack currentItem;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot, ItemStack currentItem, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.currentItem = currentItem;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Fixed at construction, where Bukkit's reads the clicked slot when called.
     */
    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getRawSlot() {
        return rawSlot;
    }
}
