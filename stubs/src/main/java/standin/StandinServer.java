/* Stand-in for the Spigot 1.8.8 server (CraftBukkit): loads the plugins in plugins/, runs their commands,
   click events and timer tasks for one online player, and holds the in-memory Vault economy. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, ServicesManager {

    /** What a plugin being loaded gets from the server; JavaPlugin's constructor takes it. */
    public static class Loading {
        public final PluginDescriptionFile description;
        public final Logger logger;
        public final File dataFolder;
        public final File jar;
        public final Map<String, PluginCommand> commands = new HashMap<>();

        Loading(PluginDescriptionFile description, File dataFolder, File jar) {
            this.description = description;
            this.logger = logger(description.getName());
            this.dataFolder = dataFolder;
            this.jar = jar;
        }
    }

    private static StandinServer current;
    private static Loading loading;

    public final StandinEconomy economy = new StandinEconomy();
    public final StandinPlayer player = new StandinPlayer("Steve");
    private final Logger log = logger("");
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Loading> loaded = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /** Starts the server in a folder: the economy first, then every jar in its plugins/. */
    public StandinServer(File folder) {
        current = this;
        log.info("Starting the stand-in server in " + folder.getAbsolutePath());
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            // Each jar is enabled at once, in file-name order; Bukkit first loads every plugin and
            // calls onLoad, then orders enabling by depend and softdepend, none of which happens
            // here.
            for (File jar : jars) {
                load(jar, new File(folder, "plugins"));
            }
        }
        log.info("Done; " + player.getName() + " joined the game");
    }

    public static StandinServer get() {
        return current;
    }

    public static Loading loading() {
        return loading;
    }

    private void load(File jar, File pluginsFolder) {
        try {
            Map<?, ?> yml;
            try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                yml = new Yaml().load(in);
            }
            String name = String.valueOf(yml.get("name"));
            loading = new Loading(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(pluginsFolder, name), jar);
            if (yml.get("commands") instanceof Map) {
                for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
                    loading.commands.put(String.valueOf(command), new PluginCommand(String.valueOf(command)));
                }
            }
            ClassLoader classes = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            JavaPlugin plugin = (JavaPlugin) classes.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
            plugins.put(name, plugin);
            loaded.add(loading);
            log.info("Enabling " + name + " v" + plugin.getDescription().getVersion());
            plugin.onEnable();
        } catch (Exception | LinkageError e) {
            log.log(Level.SEVERE, "Could not load " + jar, e);
        } finally {
            loading = null;
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Handlers run in registration order and also see cancelled events; Bukkit orders them by
        // EventPriority and skips cancelled events for ignoreCancelled handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[] {listener, method, plugin});
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Economy.class ? new RegisteredServiceProvider<>((T) economy) : null;
    }

    /** Runs `label args` as the sender; false when no plugin declares the label or its executor says so. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        for (Loading plugin : loaded) {
            for (PluginCommand command : plugin.commands.values()) {
                // Only declared names match, ignoring case; Bukkit also resolves aliases and the
                // plugin:name form.
                if (command.getName().equalsIgnoreCase(words[0])) {
                    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The player clicks a raw slot of the open view: top inventory first, then the player's 36 slots. */
    public InventoryClickEvent click(int rawSlot) {
        StandinInventory top = player.top;
        StandinInventory clicked = rawSlot < top.getSize() ? top : player.own;
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(player, top, rawSlot, clicked.getItem(slot), player.cursor);
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    log.log(Level.SEVERE, "Could not pass event InventoryClickEvent to " + ((Plugin) handler[2]).getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    log.log(Level.SEVERE, "Could not pass event InventoryClickEvent", e);
                }
            }
        }
        // A plain swap of slot and cursor whatever the click; the real server picks up, places,
        // splits or merges stacks by click type.
        if (!event.isCancelled()) {
            ItemStack item = clicked.getItem(slot);
            clicked.setItem(slot, event.getCursor());
            event.setCursor(item);
        }
        player.cursor = event.getCursor();
        return event;
    }

    /** A timer task: its body runs after `delay` ticks and every `period` ticks on a background thread. */
    public BukkitTask schedule(Runnable body, long delay, long period) {
        // Runs on a pool thread, whereas Bukkit's timer tasks run on the main thread; the returned
        // task is not linked to this run.
        scheduler.scheduleAtFixedRate(guarded(body), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        class Task implements BukkitTask, Runnable {
            public void run() {
                body.run();
            }
        }
        return new Task();
    }

    /** A task for the server's thread: its body runs once at the next tick (the stand-in has no game loop, so on the scheduler). */
    public BukkitTask runNextTick(Runnable body) {
        scheduler.schedule(guarded(body), 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() {
        };
    }

    private Runnable guarded(Runnable body) {
        return () -> {
            try {
                body.run();
            } catch (RuntimeException e) {
                log.log(Level.WARNING, "A task raised an exception", e);
            }
        };
    }

    public int broadcast(String message) {
        log.info(message);
        player.sendMessage(message);
        // Always reports 1, where Bukkit returns how many recipients got the message.
        return 1;
    }

    public void reload() {
        // Only logs; Bukkit's reload disables and re-enables every plugin.
        log.info("The server reloads");
    }

    public void stop() {
        // Only logs the names; Bukkit calls onDisable on each plugin while stopping.
        for (String name : plugins.keySet()) {
            log.info("Disabling " + name);
        }
        scheduler.shutdownNow();
        log.info("Stopped");
        current = null;
    }

    private static Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                StringBuilder line = new StringBuilder(String.format("[%s %s]: %s%s",
                        new SimpleDateFormat("HH:mm:ss").format(new Date(record.getMillis())), record.getLevel(),
                        name.isEmpty() ? "" : "[" + name + "] ", record.getMessage()));
                for (Throwable cause = record.getThrown(); cause != null; cause = cause.getCause()) {
                    line.append(System.lineSeparator()).append(cause);
                    for (StackTraceElement element : cause.getStackTrace()) {
                        line.append(System.lineSeparator()).append("\tat ").append(element);
                    }
                }
                System.out.println(line);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        return logger;
    }
}
