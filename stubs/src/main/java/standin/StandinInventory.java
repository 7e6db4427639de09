/* Stand-in for the server's inventory: a titled row of slots. */
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandinInventory implements Inventory {

    private final String title;
    private final ItemStack[] items;

    /**
     * Drops the holder, which Bukkit inventories keep and return from getHolder.
     */
    public StandinInventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }
}
