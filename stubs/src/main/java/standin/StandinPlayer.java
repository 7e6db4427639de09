/* Stand-in for the server's online player: level, open inventory, own 36 slots and cursor. */
package standin;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer implements Player {

    private final String name;
    private int level;
    public final StandinInventory own = new StandinInventory(this, 36, "container.inventory");
    public StandinInventory top;
    public ItemStack cursor;

    StandinPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public InventoryView openInventory(Inventory inventory) {
        top = (StandinInventory) inventory;
        // An empty view, unlike Bukkit's, which gives the top and player inventories.
        return new InventoryView() { };
    }

    public void closeInventory() {
        top = null;
    }
}
