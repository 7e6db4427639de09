/* The stand-in server's start program: run in a folder, it loads the jars in its plugins/ and reads
   the player's lines from standard input until `stop` or the end of input. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class Start {

    private static final String USAGE = "Lines: /<label> [args], click <slot> [MATERIAL], show, level <n>, money <n>, stop";

    public static void main(String[] args) throws IOException {
        StandinServer server = new StandinServer(new File("."));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (System.console() == null) {
                System.out.println("> " + line);
            }
            try {
                run(server, line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void run(StandinServer server, String line) {
        StandinPlayer player = server.player;
        String[] words = line.trim().split(" +");
        if (line.startsWith("/")) {
            server.dispatch(player, line.substring(1));
        } else if (words[0].equals("click") && words.length > 1) {
            int slot = Integer.parseInt(words[1]);
            if (player.top == null || slot < 0 || slot >= player.top.getSize() + player.own.getSize()) {
                System.out.println("No such slot in the open view");
                return;
            }
            if (words.length > 2) {
                player.cursor = new ItemStack(Material.valueOf(words[2]));
            }
            server.click(slot);
        } else if (words[0].equals("show")) {
            show(player);
        } else if (words[0].equals("level") && words.length > 1) {
            player.setLevel(Integer.parseInt(words[1]));
        } else if (words[0].equals("money") && words.length > 1) {
            server.economy.setBalance(player.getName(), Double.parseDouble(words[1]));
        } else {
            System.out.println(USAGE);
        }
    }

    private static void show(StandinPlayer player) {
        if (player.top == null) {
            System.out.println("No inventory open");
        } else {
            System.out.println("Open: '" + player.top.getName() + "', " + player.top.getSize() + " slots");
            for (int slot = 0; slot < player.top.getSize(); slot++) {
                if (player.top.getItem(slot) != null) {
                    System.out.println("  " + slot + ": " + describe(player.top.getItem(slot)));
                }
            }
        }
        System.out.println("Cursor: " + (player.cursor == null ? "empty" : describe(player.cursor)));
        System.out.println("Level: " + player.getLevel());
    }

    private static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType().name());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            text.append(" name=").append(quoted(meta.getDisplayName()));
            if (meta.hasLore()) {
                List<String> lore = new ArrayList<>();
                for (String line : meta.getLore()) {
                    lore.add(quoted(line));
                }
                text.append(" lore=").append(lore);
            }
        }
        if (!item.getEnchantments().isEmpty()) {
            text.append(" enchantments=").append(item.getEnchantments());
        }
        if (meta instanceof EnchantmentStorageMeta) {
            text.append(" stored=").append(((EnchantmentStorageMeta) meta).getStoredEnchants());
        }
        NBTTagCompound tag = CraftItemStack.asNMSCopy(item).getTag();
        if (tag != null) {
            text.append(" nbt=").append(tag);
        }
        return text.toString();
    }

    private static String quoted(String text) {
        return text == null ? "none" : "'" + text + "'";
    }
}
