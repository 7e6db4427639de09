/* Stand-in for Bukkit's BukkitRunnable: a task the stand-in server's scheduler runs. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandinServer;

public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return StandinServer.get().schedule(this, delay, period);
    }

    public BukkitTask runTask(Plugin plugin) {
        return StandinServer.get().runNextTick(this);
    }
}
