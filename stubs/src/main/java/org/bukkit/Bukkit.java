/* Stand-in for Bukkit's static entry point: it hands on to the running stand-in server. */
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandinInventory;
import standin.StandinServer;

public final class Bukkit {

    private Bukkit() {
    }

    public static Server getServer() {
        return StandinServer.get();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandinInventory(owner, size, title);
    }

    public static int broadcastMessage(String message) {
        return StandinServer.get().broadcast(message);
    }

    public static void reload() {
        StandinServer.get().reload();
    }
}
