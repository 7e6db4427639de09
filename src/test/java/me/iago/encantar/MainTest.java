/*
 * Runs the plugin end to end: each test packs the compiled classes into a jar in a fresh temporary
 * plugins folder, builds a server over it, then dispatches the command, clicks raw slots of the
 * player's open view or calls the loaded plugin directly. Assertions read the player's top
 * inventory, own inventory and cursor after each step. The updater test serves HTTP from a local
 * socket thread and records each requested path.
 */
package me.iago.encantar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import net.minecraft.server.v1_8_R3.NBTTagList;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/* The plugin as the stand-in server loads it: its jar, built from target/classes, in plugins/. */
class MainTest {

    private Path folder;
    private StandinServer server;
    private StandinPlayer player;

    @BeforeEach
    void startServer(@TempDir Path folder) throws IOException {
        // Resolved against the working directory, so the classes, including a root config.yml,
        // must already be built there.
        Path classes = Paths.get("target/classes");
        Files.createDirectories(folder.resolve("plugins"));
        // Both resources close at the end of the try, which finishes the jar before the server
        // opens it.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(folder.resolve("plugins/Encantar.jar")));
             Stream<Path> files = Files.walk(classes)) {
            // The cast lets for-each walk the stream, and only files become entries.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Entry names need forward slashes, so on Windows me\iago\encantar\Main.class
                // becomes me/iago/encantar/Main.class.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, jar);
            }
        }
        this.folder = folder;
        server = new StandinServer(folder.toFile());
        player = server.player;
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Reads the open menu, and throws NullPointerException when the player has no top inventory
     * open.
     */
    private ItemStack item(int slot) {
        return player.top.getItem(slot);
    }

    /**
     * Throws ClassCastException unless the meta stores enchantments, which in these stubs only an
     * ENCHANTED_BOOK's meta does.
     */
    private static Map<Enchantment, Integer> stored(ItemStack book) {
        return ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants();
    }

    /**
     * asNMSCopy keeps a tag only for a CraftItemStack, so a plain ItemStack never glows; otherwise
     * it glows when the looked-up key holds an NBTTagList.
     */
    private static boolean glows(ItemStack item) {
        net.minecraft.server.v1_8_R3.ItemStack copy = CraftItemStack.asNMSCopy(item);
        return copy.hasTag() && copy.getTag().get("") instanceof NBTTagList;
    }

    @Test
    void startSavesConfigAndCommandOpensMenu() {
        assertTrue(Files.exists(folder.resolve("plugins/Encantar/config.yml")));
        // A sender that is not a Player, so the command must refuse it.
        CommandSender console = new CommandSender() {
            public String getName() {
                return "CONSOLE";
            }

            public void sendMessage(String message) {
            }
        };
        assertFalse(server.dispatch(console, ""));
        server.dispatch(player, " argument");
        assertNull(player.top);

        server.dispatch(player, "");
        // Three rows of nine; of the four books in slots 13 to 16, only 16 carries the list tag.
        assertEquals(27, player.top.getSize());
        assertEquals(Material.EXP_BOTTLE, item(10).getType());
        assertEquals(Material.EXP_BOTTLE, item(11).getType());
        for (int slot = 13; slot <= 16; slot++) {
            assertEquals(Material.BOOK, item(slot).getType());
        }
        assertFalse(glows(item(15)));
        assertTrue(glows(item(16)));
    }

    @Test
    void bookOpensTierMenuAndClicksMoveNothing() {
        server.dispatch(player, "");
        player.cursor = new ItemStack(Material.DIAMOND_SWORD);
        // Clicks on the menu are cancelled, so the cursor's sword is not placed and the pane in
        // slot 0 stays.
        assertTrue(server.click(0).isCancelled());
        assertEquals(Material.STAINED_GLASS_PANE, item(0).getType());

        // a plain bottle and book of the player's own have no display name: the handler takes them without failing
        player.own.setItem(1, new ItemStack(Material.EXP_BOTTLE));
        player.own.setItem(2, new ItemStack(Material.BOOK));
        // A handler failure shows only as the printed "Could not pass event" report, so output is
        // captured and restored even if a click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // Raw slots past the 27-slot menu reach the player's own inventory: 28 − 27 = 1 and 29
            // − 27 = 2, the bottle and book set above.
            server.click(28);
            server.click(29);
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains("Could not pass event"), log.toString());

        server.click(13);
        assertEquals(54, player.top.getSize());
        Material[] categories = {Material.DIAMOND_SWORD, Material.BOW, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_PICKAXE};
        Enchantment[] first = {Enchantment.DAMAGE_ALL, Enchantment.ARROW_DAMAGE, Enchantment.PROTECTION_ENVIRONMENTAL, Enchantment.DIG_SPEED};
        for (int row = 0; row < 4; row++) {
            // Rows start at 11, 20, 29 and 38: a category icon, then four books, the first holding
            // only its category's first enchantment at level 8.
            int slot = 11 + 9 * row;
            assertEquals(categories[row], item(slot).getType());
            assertTrue(glows(item(slot)));
            // the four book branches all open, the last tier's menu stays
            assertEquals(Collections.singletonMap(first[row], 8), stored(item(slot + 1)));
            for (int book = slot + 2; book <= slot + 4; book++) {
                assertFalse(stored(item(book)).isEmpty());
            }
        }
        assertEquals(Material.EXP_BOTTLE, item(53).getType());

        // the enchanting branch stops at the blank title: the handler throws, the click stays cancelled
        assertTrue(server.click(12).isCancelled());
        // The book stays in its slot, and the sword on the cursor gains no enchantment.
        assertEquals(Material.ENCHANTED_BOOK, item(12).getType());
        assertEquals(Material.DIAMOND_SWORD, player.cursor.getType());
        assertTrue(player.cursor.getEnchantments().isEmpty());

        // Raw slot 54 is the player's own slot 0 (54 − 54); that click is not cancelled, so the
        // sword leaves the cursor for it.
        assertFalse(server.click(54).isCancelled());
        assertEquals(Material.DIAMOND_SWORD, player.own.getItem(0).getType());
        assertNull(player.cursor);
    }

    @Test
    void enchantRules() {
        Main main = (Main) server.getPlugin("Encantar");
        // Each row gives an item type, an enchantment isEnchant must accept for it, and one it
        // must reject.
        Object[][] cases = {
            {Material.DIAMOND_SWORD, Enchantment.FIRE_ASPECT, Enchantment.DIG_SPEED},
            {Material.STONE_HOE, Enchantment.SILK_TOUCH, Enchantment.DAMAGE_ALL},
            {Material.CHAINMAIL_BOOTS, Enchantment.PROTECTION_FALL, Enchantment.ARROW_DAMAGE},
            {Material.BOW, Enchantment.ARROW_INFINITE, Enchantment.PROTECTION_ENVIRONMENTAL},
        };
        for (Object[] rule : cases) {
            ItemStack item = new ItemStack((Material) rule[0]);
            assertTrue(main.isEnchant(new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment((Enchantment) rule[1], 1).build(), item));
            assertFalse(main.isEnchant(new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment((Enchantment) rule[2], 1).build(), item));
        }

        ItemStack sword = new ItemStackBuilder(Material.DIAMOND_SWORD).addEnchantment(Enchantment.DAMAGE_ALL, 3).build();
        // Holds when the item's level is at least the asked one: level 3 meets 3 and 2 but not 4.
        assertTrue(main.containsEnchant(sword, Collections.singletonMap(Enchantment.DAMAGE_ALL, 3)));
        assertTrue(main.containsEnchant(sword, Collections.singletonMap(Enchantment.DAMAGE_ALL, 2)));
        assertFalse(main.containsEnchant(sword, Collections.singletonMap(Enchantment.DAMAGE_ALL, 4)));
    }

    @Test
    void updaterDownloadsOnlyANewVersion() throws Exception {
        Plugin plugin = server.getPlugin("Encantar");
        String version = plugin.getDescription().getVersion();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port on loopback; closing it when the try ends makes accept fail and
        // ends the thread.
        try (ServerSocket responder = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread thread = new Thread(() -> {
                while (true) {
                    try (Socket socket = responder.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        // The request line reads like GET /same HTTP/1.1, so its second token is
                        // the path.
                        String path = in.readLine().split(" ")[1];
                        while (!in.readLine().isEmpty()) {
                            // the request's headers
                        }
                        asked.add(path);
                        // /same answers the plugin's own version; any other path answers it with
                        // .1 appended, so 1.0 becomes 1.0.1 and only /new looks newer.
                        String body = path.equals("/same") ? version : version + ".1";
                        socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
            String address = "http://127.0.0.1:" + responder.getLocalPort();

            // Constructing the updater starts the check by itself; the test only waits for the
            // requests it makes.
            new AutoUpdater(plugin, address + "/same", address + "/download", true, false, false);
            waitFor(asked, "/same");
            // Gives a late download request time to arrive before asserting that none came.
            Thread.sleep(500);
            assertFalse(asked.contains("/download"));

            new AutoUpdater(plugin, address + "/new", address + "/download", true, false, false);
            waitFor(asked, "/new");
            waitFor(asked, "/download");
        }
    }

    private static void waitFor(List<String> asked, String path) throws InterruptedException {
        // Polls every 100 ms, up to 100 times (about 10 seconds), before the assertion fails.
        for (int i = 0; i < 100 && !asked.contains(path); i++) {
            Thread.sleep(100);
        }
        assertTrue(asked.contains(path), path + " was asked for");
    }
}
