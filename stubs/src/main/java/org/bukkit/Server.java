/* Stand-in for Bukkit's Server: the members the plugin calls. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {

    PluginManager getPluginManager();

    ServicesManager getServicesManager();
}
