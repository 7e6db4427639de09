/* Stand-in for Bukkit's JavaPlugin: what the stand-in server gives a plugin it loads, and its config. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

import standin.StandinServer;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private final StandinServer.Loading loading = StandinServer.loading();
    private FileConfiguration config;

    public PluginDescriptionFile getDescription() {
        return loading.description;
    }

    public Logger getLogger() {
        return loading.logger;
    }

    public String getName() {
        return getDescription().getName();
    }

    public Server getServer() {
        return StandinServer.get();
    }

    public FileConfiguration getConfig() {
        // Reads one source, the data folder's config.yml or else the jar's; Bukkit also sets the
        // jar's file as defaults, so missing keys fall back to it there but not here.
        if (config == null) {
            File file = new File(loading.dataFolder, "config.yml");
            try (JarFile jar = new JarFile(loading.jar);
                 InputStream in = file.exists() ? new FileInputStream(file) : jar.getInputStream(jar.getEntry("config.yml"))) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(loading.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (JarFile jar = new JarFile(loading.jar);
             InputStream in = jar.getInputStream(jar.getEntry("config.yml"))) {
            loading.dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PluginCommand getCommand(String name) {
        return loading.commands.get(name);
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
