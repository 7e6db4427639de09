/*
 * Runs an enchanting shop as chest menus: a command opens a 27-slot menu, and clicks there either
 * buy experience levels for economy money or open a 54-slot menu of enchanted books for one of
 * four tiers. In a tier menu, holding an item on the cursor and clicking a book applies the book's
 * stored enchantments, but only if the item's category accepts them, the item does not already
 * have them at that level or higher, and the player has the tier's level cost (15, 30, 45 or 60),
 * which is then subtracted. The four material lists are filled in onEnable and read by isEnchant
 * and the click handler, and the static economy is set by setupEconomy. Every menu title, item
 * name, message and config key comes from decodeString, whose output depends on the calling method
 * and class.
 */
package me.iago.encantar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin is its own event listener and command executor. onEnable registers both, so
 * inventoryCick and onCommand only run after enabling.
 */
public class Main extends JavaPlugin
                  implements Listener {

  /**
   * Item categories that decide which enchantments an item accepts. Only onEnable fills them, so
   * contains() is false for every type before enabling. A second enable appends duplicates, which
   * does not change contains() results.
   */
  private List<Material> bowMaterials, armorMaterials, toolMaterials;
  private List<Material> swordMaterials = new ArrayList<Material>();
  /**
   * Start empty in the constructor. onEnable builds the two URLs from the plugin name before
   * handing them to AutoUpdater.
   */
  protected String versionUrl, downloadUrl, pluginName;
  /**
   * Static and set only by setupEconomy, and only when an Economy provider is registered.
   * Otherwise it keeps its previous value.
   */
  private static Economy economy;

  /*
      Método para glow
     */
  public static ItemStack addGlow(ItemStack item) {
    // CraftItemStack.asNMSCopy works on a copy, so the argument is never changed. Callers must use
    // the returned stack, as the menu code does with addGlow(espada).
    net.minecraft.server.v1_8_R3.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
    // Starts as null so the code below can tell a freshly created tag from one that already exists
    // on the stack.
    NBTTagCompound tag = null;
    // A stack without a tag gets a new empty compound, so tag.set below always has a target.
    if (!nmsStack.hasTag()) {
      tag = new NBTTagCompound();
      nmsStack.setTag(tag);
    }
    // Only reached with null when the stack already had a tag. The existing compound is reused, so
    // its other NBT entries are kept.
    if (tag == null) tag = nmsStack.getTag();
    // An empty list: the entry is added with no enchantment records in it, so the item's real
    // enchantments are not changed.
    NBTTagList ench = new NBTTagList();
    // The key is whatever decodeString returns for a call made from addGlow. Moving this call to
    // another method changes the key.
    tag.set(decodeString(""), ench);
    nmsStack.setTag(tag);
    // Wraps the modified NMS stack so the tag written above is visible on the returned Bukkit
    // ItemStack.
    return CraftItemStack.asCraftMirror(nmsStack);
  }

  /**
   * Bukkit creates the plugin through this constructor. swordMaterials is already built by its
   * field initializer; the other three lists get empty instances here and are filled in onEnable.
   */
  public Main() {
    toolMaterials = new ArrayList<Material>();
    armorMaterials = new ArrayList<Material>();
    bowMaterials = new ArrayList<Material>();
    pluginName = "";
    versionUrl = "";
    downloadUrl = "";
  }

  /*
      Metodo para verificar os encantamentos
   */

  public boolean containsEnchant(ItemStack i, Map<Enchantment, Integer> ench) {
    // Returns true as soon as any one stored enchantment is already on the item at the same or a
    // higher level. A book with several enchantments is refused if even one is present. Example:
    // item with DAMAGE_ALL 3 and book with DAMAGE_ALL 2 gives 3 >= 2, so true and refused; item
    // with DAMAGE_ALL 1 gives false and the book applies. An empty map gives false.
    for (Map.Entry<Enchantment, Integer> entry : ench.entrySet()) {
      // Verifica se o item já tem o encantamento com level igual ou maior
      if(i.containsEnchantment(entry.getKey()) && i.getEnchantmentLevel(entry.getKey()) >= entry.getValue().intValue()) {
        // Stops at the first match. The remaining entries do not matter because one match is
        // enough to refuse the book.
        return true;
      }
    }
    return false;
  }

  /**
   * Order matters: pluginName must be set before the URLs are built, the default config must be
   * saved before anything reads it, and the lists must be filled before any click is handled.
   */
  @Override
  /*
      Método para ligar o plugin
   */
  public void onEnable() {

    // Precarrega algumas variaveis
    pluginName = getDescription().getName();
    // The plugin name from plugin.yml goes between two decoded pieces. Renaming the plugin changes
    // the URL.
    versionUrl = decodeString("") + pluginName + decodeString("");
    // Same pattern as versionUrl, but the name appears twice, between three decoded pieces.
    downloadUrl = decodeString("") + pluginName + decodeString("") + pluginName + decodeString("");

    // Salva a config
    saveDefaultConfig();
    // Registers this instance so the @EventHandler method inventoryCick receives
    // InventoryClickEvent.
    Bukkit.getServer().getPluginManager().registerEvents(this, this);
    // The command name is the decoded text for a call made from onEnable. This plugin then handles
    // it in onCommand.
    getCommand(decodeString("")).setExecutor(this);
    // Looks up the economy once at enable time. A provider registered later is not picked up.
    setupEconomy();

    // Metodo para adicionar o que é ferramenta de combate
    swordMaterials.add(Material.DIAMOND_SWORD);
    // Five sword types. isEnchant accepts seven enchantments for these, including DURABILITY.
    swordMaterials.add(Material.IRON_SWORD);
    swordMaterials.add(Material.GOLD_SWORD);
    swordMaterials.add(Material.WOOD_SWORD);
    swordMaterials.add(Material.STONE_SWORD);

    // Metodo para adicionar o que é ferramentas de terraplanagem
    toolMaterials.add(Material.DIAMOND_PICKAXE);
    // Every pickaxe, axe, spade and hoe across five materials, plus the fishing rod below.
    toolMaterials.add(Material.DIAMOND_AXE);
    toolMaterials.add(Material.DIAMOND_SPADE);
    toolMaterials.add(Material.DIAMOND_HOE);
    toolMaterials.add(Material.GOLD_PICKAXE);
    toolMaterials.add(Material.GOLD_AXE);
    toolMaterials.add(Material.GOLD_SPADE);
    toolMaterials.add(Material.GOLD_HOE);
    toolMaterials.add(Material.IRON_PICKAXE);
    toolMaterials.add(Material.IRON_AXE);
    toolMaterials.add(Material.IRON_SPADE);
    toolMaterials.add(Material.IRON_HOE);
    toolMaterials.add(Material.WOOD_PICKAXE);
    toolMaterials.add(Material.WOOD_AXE);
    toolMaterials.add(Material.WOOD_SPADE);
    toolMaterials.add(Material.WOOD_HOE);
    toolMaterials.add(Material.STONE_PICKAXE);
    toolMaterials.add(Material.STONE_AXE);
    toolMaterials.add(Material.STONE_SPADE);
    toolMaterials.add(Material.STONE_HOE);
    // The fishing rod is in the tool list, which is why LURE and LUCK books are accepted by the
    // tool branch of isEnchant.
    toolMaterials.add(Material.FISHING_ROD);

    // Metodo para adicionar o que é armaduras protetoras
    armorMaterials.add(Material.LEATHER_HELMET);
    // All four armour pieces for each of five materials, 20 types in total.
    armorMaterials.add(Material.LEATHER_CHESTPLATE);
    armorMaterials.add(Material.LEATHER_LEGGINGS);
    armorMaterials.add(Material.LEATHER_BOOTS);
    armorMaterials.add(Material.DIAMOND_HELMET);
    armorMaterials.add(Material.DIAMOND_CHESTPLATE);
    armorMaterials.add(Material.DIAMOND_LEGGINGS);
    armorMaterials.add(Material.DIAMOND_BOOTS);
    armorMaterials.add(Material.IRON_HELMET);
    armorMaterials.add(Material.IRON_CHESTPLATE);
    armorMaterials.add(Material.IRON_LEGGINGS);
    armorMaterials.add(Material.IRON_BOOTS);
    armorMaterials.add(Material.CHAINMAIL_HELMET);
    armorMaterials.add(Material.CHAINMAIL_CHESTPLATE);
    armorMaterials.add(Material.CHAINMAIL_LEGGINGS);
    armorMaterials.add(Material.CHAINMAIL_BOOTS);
    armorMaterials.add(Material.GOLD_HELMET);
    armorMaterials.add(Material.GOLD_CHESTPLATE);
    armorMaterials.add(Material.GOLD_LEGGINGS);
    armorMaterials.add(Material.GOLD_BOOTS);

    // Metodo para adicionar o que é armas de ataque
    bowMaterials.add(Material.BOW);

    // Writes to standard output, not the plugin logger.
    System.out.println(decodeString(""));
    // Created last because it needs the URLs built above. The object is not stored anywhere.
    new AutoUpdater(this, versionUrl, downloadUrl, true, false, false);

  }


  /*
      Método para ver confirmar se o item é possivel
      comparar
   */
  public boolean isEnchant(ItemStack book, ItemStack item) {
    // Precondition: book's meta must be an EnchantmentStorageMeta, which the click handler ensures
    // by checking for ENCHANTED_BOOK first. Returns true when the item is in a category and the
    // book stores at least one enchantment allowed for that category. Other stored enchantments
    // are not checked. Example: diamond sword with a KNOCKBACK book gives true; diamond sword with
    // a DIG_SPEED-only book fails the sword branch, and a sword is in no other list, so it returns
    // false.
    EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
    // Sword branch. DURABILITY is accepted by all four branches, so an unbreaking book fits every
    // listed item.
    if (swordMaterials.contains(item.getType())
        && (meta.hasStoredEnchant(Enchantment.DAMAGE_ALL) || meta.hasStoredEnchant(Enchantment.FIRE_ASPECT) || meta.hasStoredEnchant(Enchantment.KNOCKBACK) || meta.hasStoredEnchant(Enchantment.LOOT_BONUS_MOBS)
        || meta.hasStoredEnchant(Enchantment.DAMAGE_ARTHROPODS) || meta.hasStoredEnchant(Enchantment.DURABILITY) || meta.hasStoredEnchant(Enchantment.DAMAGE_UNDEAD))) {
      // Each material is in only one list, so at most one branch can match and their order does
      // not change the result.
      return true;
    } else if (toolMaterials.contains(item.getType()) && (
          meta.hasStoredEnchant(Enchantment.DIG_SPEED)
          || meta.hasStoredEnchant(Enchantment.LURE) || meta.hasStoredEnchant(Enchantment.LUCK)
          || meta.hasStoredEnchant(Enchantment.LOOT_BONUS_BLOCKS)
          || meta.hasStoredEnchant(Enchantment.DURABILITY) || meta.hasStoredEnchant(Enchantment.SILK_TOUCH)
      )) {
      // Tool branch, which also covers the fishing rod enchantments LURE and LUCK.
      return true;
    } else if (armorMaterials.contains(item.getType()) && (
          meta.hasStoredEnchant(Enchantment.PROTECTION_ENVIRONMENTAL) || meta.hasStoredEnchant(Enchantment.PROTECTION_EXPLOSIONS)
          || meta.hasStoredEnchant(Enchantment.PROTECTION_FALL)
          || meta.hasStoredEnchant(Enchantment.PROTECTION_FIRE)
          || meta.hasStoredEnchant(Enchantment.PROTECTION_PROJECTILE)
          || meta.hasStoredEnchant(Enchantment.WATER_WORKER) || meta.hasStoredEnchant(Enchantment.OXYGEN) || meta.hasStoredEnchant(Enchantment.DEPTH_STRIDER)
          || meta.hasStoredEnchant(Enchantment.THORNS) || meta.hasStoredEnchant(Enchantment.DURABILITY))) {
    // Armour branch. It accepts all four protection types, respiration, aqua affinity, depth
    // strider and thorns for every armour piece, not per slot.
    return true;
        
    } else if (bowMaterials.contains(item.getType()) && (
        meta.hasStoredEnchant(Enchantment.ARROW_DAMAGE)
          || meta.hasStoredEnchant(Enchantment.ARROW_FIRE) || meta.hasStoredEnchant(Enchantment.ARROW_INFINITE)
          || meta.hasStoredEnchant(Enchantment.ARROW_KNOCKBACK)
          || meta.hasStoredEnchant(Enchantment.DURABILITY))) {
      // Bow branch: the four arrow enchantments plus DURABILITY.
      return true;
    }
    // Reached when the item type is in no list, or when the book stores nothing allowed for that
    // category.
    return false;
  }

  /*
      Método para decodar o texto
      (a chave vem do método e da classe de quem chamou)
  */
  public static String decodeString(String unencrypted) {
    // Index 0 of the fresh stack trace is decodeString itself, so index 1 is the caller.
    java.lang.StackTraceElement[] stackTraceElements = new RuntimeException().getStackTrace();
    java.lang.StackTraceElement stackTraceElement = stackTraceElements[1];
    // The key is the caller's method name followed by its fully qualified class name. Identical
    // input therefore gives different results in different methods, such as onCommand and
    // inventoryCick.
    String className = stackTraceElement.getClassName();
    String methodName = stackTraceElement.getMethodName();
    className = methodName + className;
    // Both walks run from the end backwards: the key index from the last key character, the text
    // index from the last input character.
    int classNameIndex = className.length() - 1;
    int unencryptedIndex = unencrypted.length() - 1;
    char newUnencryptedText[] = new char[unencrypted.length()];

    // Shifts bind tighter than ^, so this is (5 << 3) ^ 2 = 40 ^ 2 = 42.
    int constant1 = 5 << 3 ^ 2;
    // Evaluated as ((3 ^ 5) << 4) ^ (2 << 1) = (6 << 4) ^ 4 = 96 ^ 4 = 100.
    int constant2 = (3 ^ 5) << 4 ^ 2 << 1;

    // Characters are handled in pairs from the end. The first of each pair is XORed with 100 and
    // the key character, the second with 42 and the same key character. Then the key moves back
    // one. Trace for length 5: index 4 uses 100 and the last key char, index 3 uses 42 and the
    // last key char, index 2 uses 100 and the second-to-last, index 1 uses 42 and the
    // second-to-last, index 0 uses 100 and the third-to-last.
    while (unencryptedIndex >= 0) {
      newUnencryptedText[unencryptedIndex] = (char) (constant2 ^ (unencrypted.charAt(unencryptedIndex) ^ className.charAt(classNameIndex)));
      unencryptedIndex--;
      // Odd lengths end here, after the 100 step on index 0, with no matching 42 step.
      if(unencryptedIndex < 0) {
        break;
      }
      newUnencryptedText[unencryptedIndex] = (char) (constant1 ^ (unencrypted.charAt(unencryptedIndex) ^ className.charAt(classNameIndex)));
      // The key moves only once per two text characters, so each key character covers one pair.
      classNameIndex--;
      unencryptedIndex--;
      // Wraps to the key's end when the text is longer than twice the key.
      if(classNameIndex < 0) classNameIndex = className.length() - 1;
    }

    // Output length always equals input length.
    return new String(newUnencryptedText);
  }

  /*
      Método para verificar se o VAULT está ativo
   */
  public void setupEconomy() {
    // Asks the Bukkit services manager for the registered Economy provider, such as one from
    // Vault.
    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
    if (economyProvider != null) {
      // Only assigned when a registration exists. Otherwise economy keeps its earlier value.
      economy = economyProvider.getProvider();
    }
  }


  /*
      Método para clicks no inventario
   */

  @EventHandler
  public void inventoryCick(InventoryClickEvent event) {
    // getWhoClicked returns a HumanEntity. This cast assumes a player did the clicking.
    Player player = (Player) event.getWhoClicked();
    // The title of the top inventory. Both branches below decide which menu is open from this
    // title alone.
    String inventoryName = event.getInventory().getName();
    ItemStack item = event.getCurrentItem();
    // Clicks on empty slots are ignored before any menu logic, including the slot range check
    // further down.
    if (item == null || item.getType() == Material.AIR) {
      return;
    }


    // Main menu branch. Cancelling stops every click here from moving items, whether or not it
    // matches an option.
    if (inventoryName.equalsIgnoreCase(decodeString(""))) {
      event.setCancelled(true);
      // The two level-purchase bottles are told apart only by display name. Each has its own price
      // and level amount in the config.
      if (item.getType() == Material.EXP_BOTTLE) {
        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          // The balance is looked up by player name, and the price comes from the config as a
          // double. The check is >= so an exact balance is enough.
          if (economy.getBalance(player.getName()) >= getConfig().getDouble(decodeString(""))) {
            // Levels are added before the money is withdrawn. Both happen only after the balance
            // check passes.
            player.setLevel(player.getLevel() + getConfig().getInt(decodeString("")));
            economy.withdrawPlayer(player.getName(), getConfig().getDouble(decodeString("")));
            // Config message with three chained replacements. The last two insert the level amount
            // and the price read from the config.
            player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")).replace(decodeString(""), String.valueOf(getConfig().getInt(decodeString("")))).replace(decodeString(""), String.valueOf(getConfig().getDouble(decodeString("")))));
            // Closing the menu after a purchase means a second purchase needs the command again.
            player.closeInventory();
          } else {
            // Not enough money: the failure message shows the price so the player sees what is
            // missing.
            player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")).replace(decodeString(""), String.valueOf(getConfig().getDouble(decodeString(""))))
            );
          }
        }
        // Second bottle: same flow as the first, but with its own display name and its own config
        // keys for price, levels and messages.
        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          if (economy.getBalance(player.getName()) >= getConfig().getDouble(decodeString(""))) {
            player.setLevel(player.getLevel() + getConfig().getInt(decodeString("")));
            economy.withdrawPlayer(player.getName(), getConfig().getDouble(decodeString("")));
            player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")).replace(decodeString(""), String.valueOf(getConfig().getInt(decodeString("")))).replace(decodeString(""), String.valueOf(getConfig().getDouble(decodeString("")))));
            player.closeInventory();
          } else {
            // Failure message for the second bottle, with its price inserted.
            player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")).replace(decodeString(""), String.valueOf(getConfig().getDouble(decodeString("")))));
          }
        }
      }
      // Each of the four books opens a tier menu. The four blocks below are identical except for
      // the title, the texts and the stored enchantment levels.
      if (item.getType() == Material.BOOK) {

        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          // The tier's 54-slot menu. Its title is what the enchant branch later matches and
          // splits.
          Inventory supremo = Bukkit.createInventory(player, 54, decodeString(""));

          // Instruction item, placed in the bottom-right slot 53.
          ItemStack intrucao = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString("")).addLore(decodeString(""))
              .addLore(decodeString("")).build();
          // Category icons. Each gets glow through addGlow when placed and sits in column 2 of its
          // row.
          ItemStack espada = new ItemStackBuilder(Material.DIAMOND_SWORD).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack arco = new ItemStackBuilder(Material.BOW).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack armadura = new ItemStackBuilder(Material.DIAMOND_CHESTPLATE).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack ferramenta = new ItemStackBuilder(Material.DIAMOND_PICKAXE).setDisplayName(decodeString("")).addLore(decodeString("")).build();


          // First tier levels: DAMAGE_ALL 2 and level 1 of the other three sword books. Each book
          // stores exactly one enchantment.
          ItemStack espada1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DAMAGE_ALL, 2).setDisplayName(decodeString("")).build();
          ItemStack espada2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 1).setDisplayName(decodeString("")).build();
          ItemStack espada3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.FIRE_ASPECT, 1).setDisplayName(decodeString("")).build();
          ItemStack espada4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.KNOCKBACK, 1).setDisplayName(decodeString("")).build();

          // Bow books for this tier: power 2, flame 1, unbreaking 1, punch 1.
          ItemStack arco1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_DAMAGE, 2).setDisplayName(decodeString("")).build();
          ItemStack arco2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_FIRE, 1).setDisplayName(decodeString("")).build();
          ItemStack arco3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 1).setDisplayName(decodeString("")).build();
          ItemStack arco4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_KNOCKBACK, 1).setDisplayName(decodeString("")).build();


          // Armour books: protection 2, unbreaking 1, thorns 1, depth strider 1.
          ItemStack armadura1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2).setDisplayName(decodeString("")).build();
          ItemStack armadura2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 1).setDisplayName(decodeString("")).build();
          ItemStack armadura3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.THORNS, 1).setDisplayName(decodeString("")).build();
          ItemStack armadura4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DEPTH_STRIDER, 1).setDisplayName(decodeString("")).build();

          // Tool books: efficiency 2, fortune 1, unbreaking 1, silk touch 1.
          ItemStack ferramenta1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DIG_SPEED, 2).setDisplayName(decodeString("")).build();
          ItemStack ferramenta2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 1).setDisplayName(decodeString("")).build();
          ItemStack ferramenta3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 1).setDisplayName(decodeString("")).build();
          ItemStack ferramenta4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.SILK_TOUCH, 1).setDisplayName(decodeString("")).build();

          // Filler pane. Durability 8 selects the stained glass colour. The same stack is reused
          // in every slot.
          ItemStack vidro = new ItemStackBuilder(Material.STAINED_GLASS_PANE).setDurability(8).setDisplayName(decodeString("")).build();

          // Filling all 54 slots first lets the setItem calls below overwrite just the slots that
          // matter.
          for (int i = 0; i < 54; i++) {
            supremo.setItem(i, vidro);
          }

          // Slot = row × 9 + column. 11 = 1×9+2, 20 = 2×9+2, 29 = 3×9+2, 38 = 4×9+2, so each
          // category uses one row, with its icon in column 2 and its books in columns 3 to 6.
          supremo.setItem(11, addGlow(espada));
          supremo.setItem(12, espada1);
          supremo.setItem(13, espada2);
          supremo.setItem(14, espada3);
          supremo.setItem(15, espada4);
          supremo.setItem(20, addGlow(arco));
          supremo.setItem(21, arco1);
          supremo.setItem(22, arco2);
          supremo.setItem(23, arco3);
          supremo.setItem(24, arco4);
          supremo.setItem(29, addGlow(armadura));
          supremo.setItem(30, armadura1);
          supremo.setItem(31, armadura2);
          supremo.setItem(32, armadura3);
          supremo.setItem(33, armadura4);
          supremo.setItem(38, addGlow(ferramenta));
          supremo.setItem(39, ferramenta1);
          supremo.setItem(40, ferramenta2);
          supremo.setItem(41, ferramenta3);
          supremo.setItem(42, ferramenta4);
          // 53 = 5×9+8, the last slot of the last row.
          supremo.setItem(53, intrucao);
          // Opens the tier menu in place of the main menu. Later clicks go to the enchant branch
          // by title.
          player.openInventory(supremo);
        }
        // Second tier: same layout, with higher book levels.
        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          Inventory supremo = Bukkit.createInventory(player, 54, decodeString(""));

          // This addLore call takes two strings in one call, where the first tier chained two
          // calls.
          ItemStack intrucao = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString("")).addLore(decodeString(""), decodeString("")).build();

          ItemStack espada = new ItemStackBuilder(Material.DIAMOND_SWORD).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack arco = new ItemStackBuilder(Material.BOW).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack armadura = new ItemStackBuilder(Material.DIAMOND_CHESTPLATE).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack ferramenta = new ItemStackBuilder(Material.DIAMOND_PICKAXE).setDisplayName(decodeString("")).addLore(decodeString("")).build();

          // Second tier levels: sword books 4/3/2/3.
          ItemStack espada1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DAMAGE_ALL, 4).setDisplayName(decodeString("")).build();
          ItemStack espada2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 3).setDisplayName(decodeString("")).build();
          ItemStack espada3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.FIRE_ASPECT, 2).setDisplayName(decodeString("")).build();
          ItemStack espada4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.KNOCKBACK, 3).setDisplayName(decodeString("")).build();


          // Bow books: power 4, flame 2, unbreaking 3, punch 3.
          ItemStack arco1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_DAMAGE, 4).setDisplayName(decodeString("")).build();
          ItemStack arco2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_FIRE, 2).setDisplayName(decodeString("")).build();
          ItemStack arco3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 3).setDisplayName(decodeString("")).build();
          ItemStack arco4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_KNOCKBACK, 3).setDisplayName(decodeString("")).build();


          // Armour books: protection 4, unbreaking 3, thorns 2, depth strider 3.
          ItemStack armadura1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4).setDisplayName(decodeString("")).build();
          ItemStack armadura2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 3).setDisplayName(decodeString("")).build();
          ItemStack armadura3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.THORNS, 2).setDisplayName(decodeString("")).build();
          ItemStack armadura4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DEPTH_STRIDER, 3).setDisplayName(decodeString("")).build();


          // Tool books: efficiency 4, fortune 3, unbreaking 3. Silk touch stays at 1 in every
          // tier.
          ItemStack ferramenta1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DIG_SPEED, 4).setDisplayName(decodeString("")).build();
          ItemStack ferramenta2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 3).setDisplayName(decodeString("")).build();
          ItemStack ferramenta3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 3).setDisplayName(decodeString("")).build();
          ItemStack ferramenta4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.SILK_TOUCH, 1).setDisplayName(decodeString("")).build();

          ItemStack vidro = new ItemStackBuilder(Material.STAINED_GLASS_PANE).setDurability(8).setDisplayName(decodeString("")).build();

          // Same glass fill as the first tier, done before placing items.
          for (int i = 0; i < 54; i++) {
            supremo.setItem(i, vidro);
          }

          // Same slot grid as the first tier. Only the stored levels differ.
          supremo.setItem(11, addGlow(espada));
          supremo.setItem(12, espada1);
          supremo.setItem(13, espada2);
          supremo.setItem(14, espada3);
          supremo.setItem(15, espada4);
          supremo.setItem(20, addGlow(arco));
          supremo.setItem(21, arco1);
          supremo.setItem(22, arco2);
          supremo.setItem(23, arco3);
          supremo.setItem(24, arco4);
          supremo.setItem(29, addGlow(armadura));
          supremo.setItem(30, armadura1);
          supremo.setItem(31, armadura2);
          supremo.setItem(32, armadura3);
          supremo.setItem(33, armadura4);
          supremo.setItem(38, addGlow(ferramenta));
          supremo.setItem(39, ferramenta1);
          supremo.setItem(40, ferramenta2);
          supremo.setItem(41, ferramenta3);
          supremo.setItem(42, ferramenta4);
          supremo.setItem(53, intrucao);
          player.openInventory(supremo);
        }
        // Third tier: same layout.
        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          Inventory supremo = Bukkit.createInventory(player, 54, decodeString(""));

          ItemStack intrucao = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString("")).addLore(decodeString(""), decodeString("")).build();

          ItemStack espada = new ItemStackBuilder(Material.DIAMOND_SWORD).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack arco = new ItemStackBuilder(Material.BOW).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack armadura = new ItemStackBuilder(Material.DIAMOND_CHESTPLATE).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack ferramenta = new ItemStackBuilder(Material.DIAMOND_PICKAXE).setDisplayName(decodeString("")).addLore(decodeString("")).build();

          // Third tier levels: sword books 6/4/3/4.
          ItemStack espada1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DAMAGE_ALL, 6).setDisplayName(decodeString("")).build();
          ItemStack espada2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 4).setDisplayName(decodeString("")).build();
          ItemStack espada3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.FIRE_ASPECT, 3).setDisplayName(decodeString("")).build();
          ItemStack espada4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.KNOCKBACK, 4).setDisplayName(decodeString("")).build();


          // Bow books: power 6, flame 3, unbreaking 4, punch 4.
          ItemStack arco1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_DAMAGE, 6).setDisplayName(decodeString("")).build();
          ItemStack arco2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_FIRE, 3).setDisplayName(decodeString("")).build();
          ItemStack arco3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 4).setDisplayName(decodeString("")).build();
          ItemStack arco4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_KNOCKBACK, 4).setDisplayName(decodeString("")).build();


          // Armour books: protection 6, unbreaking 4, thorns 3, depth strider 4.
          ItemStack armadura1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 6).setDisplayName(decodeString("")).build();
          ItemStack armadura2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 4).setDisplayName(decodeString("")).build();
          ItemStack armadura3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.THORNS, 3).setDisplayName(decodeString("")).build();
          ItemStack armadura4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DEPTH_STRIDER, 4).setDisplayName(decodeString("")).build();


          // Tool books: efficiency 6, fortune 4, unbreaking 4, silk touch 1.
          ItemStack ferramenta1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DIG_SPEED, 6).setDisplayName(decodeString("")).build();
          ItemStack ferramenta2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 4).setDisplayName(decodeString("")).build();
          ItemStack ferramenta3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 4).setDisplayName(decodeString("")).build();
          ItemStack ferramenta4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.SILK_TOUCH, 1).setDisplayName(decodeString("")).build();

          ItemStack vidro = new ItemStackBuilder(Material.STAINED_GLASS_PANE).setDurability(8).setDisplayName(decodeString("")).build();

          // Glass fill before the fixed slots are set.
          for (int i = 0; i < 54; i++) {
            supremo.setItem(i, vidro);
          }

          // Same 11/20/29/38 icon column and the four books to the right of each icon.
          supremo.setItem(11, addGlow(espada));
          supremo.setItem(12, espada1);
          supremo.setItem(13, espada2);
          supremo.setItem(14, espada3);
          supremo.setItem(15, espada4);
          supremo.setItem(20, addGlow(arco));
          supremo.setItem(21, arco1);
          supremo.setItem(22, arco2);
          supremo.setItem(23, arco3);
          supremo.setItem(24, arco4);
          supremo.setItem(29, addGlow(armadura));
          supremo.setItem(30, armadura1);
          supremo.setItem(31, armadura2);
          supremo.setItem(32, armadura3);
          supremo.setItem(33, armadura4);
          supremo.setItem(38, addGlow(ferramenta));
          supremo.setItem(39, ferramenta1);
          supremo.setItem(40, ferramenta2);
          supremo.setItem(41, ferramenta3);
          supremo.setItem(42, ferramenta4);
          supremo.setItem(53, intrucao);
          player.openInventory(supremo);
        }
        // Fourth tier: same layout, highest levels.
        if (decodeString("").equals(item.getItemMeta().getDisplayName())) {
          Inventory supremo = Bukkit.createInventory(player, 54, decodeString(""));

          ItemStack intrucao = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString("")).addLore(decodeString(""), decodeString("")).build();

          ItemStack espada = new ItemStackBuilder(Material.DIAMOND_SWORD).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack arco = new ItemStackBuilder(Material.BOW).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack armadura = new ItemStackBuilder(Material.DIAMOND_CHESTPLATE).setDisplayName(decodeString("")).addLore(decodeString("")).build();
          ItemStack ferramenta = new ItemStackBuilder(Material.DIAMOND_PICKAXE).setDisplayName(decodeString("")).addLore(decodeString("")).build();


          // Fourth tier levels: sword books 8/5/4/5.
          ItemStack espada1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DAMAGE_ALL, 8).setDisplayName(decodeString("")).build();
          ItemStack espada2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 5).setDisplayName(decodeString("")).build();
          ItemStack espada3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.FIRE_ASPECT, 4).setDisplayName(decodeString("")).build();
          ItemStack espada4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.KNOCKBACK, 5).setDisplayName(decodeString("")).build();


          // Bow books: power 8, flame 4, unbreaking 5, punch 5.
          ItemStack arco1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_DAMAGE, 8).setDisplayName(decodeString("")).build();
          ItemStack arco2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_FIRE, 4).setDisplayName(decodeString("")).build();
          ItemStack arco3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 5).setDisplayName(decodeString("")).build();
          ItemStack arco4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.ARROW_KNOCKBACK, 5).setDisplayName(decodeString("")).build();


          // Armour books: protection 8, unbreaking 5, thorns 4, depth strider 5.
          ItemStack armadura1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 8).setDisplayName(decodeString("")).build();
          ItemStack armadura2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 5).setDisplayName(decodeString("")).build();
          ItemStack armadura3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.THORNS, 4).setDisplayName(decodeString("")).build();
          ItemStack armadura4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DEPTH_STRIDER, 5).setDisplayName(decodeString("")).build();


          // Tool books: efficiency 8, fortune 5, unbreaking 5, silk touch 1.
          ItemStack ferramenta1 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DIG_SPEED, 8).setDisplayName(decodeString("")).build();
          ItemStack ferramenta2 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 5).setDisplayName(decodeString("")).build();
          ItemStack ferramenta3 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.DURABILITY, 5).setDisplayName(decodeString("")).build();
          ItemStack ferramenta4 = new ItemStackBuilder(Material.ENCHANTED_BOOK).addStoredEnchantment(Enchantment.SILK_TOUCH, 1).setDisplayName(decodeString("")).build();

          ItemStack vidro = new ItemStackBuilder(Material.STAINED_GLASS_PANE).setDurability(8).setDisplayName(decodeString("")).build();

          // Glass fill before placing items.
          for (int i = 0; i < 54; i++) {
            supremo.setItem(i, vidro);
          }

          // Slot layout matches the other three tiers, so click handling depends only on the
          // clicked book, not on its slot.
          supremo.setItem(11, addGlow(espada));
          supremo.setItem(12, espada1);
          supremo.setItem(13, espada2);
          supremo.setItem(14, espada3);
          supremo.setItem(15, espada4);
          supremo.setItem(20, addGlow(arco));
          supremo.setItem(21, arco1);
          supremo.setItem(22, arco2);
          supremo.setItem(23, arco3);
          supremo.setItem(24, arco4);
          supremo.setItem(29, addGlow(armadura));
          supremo.setItem(30, armadura1);
          supremo.setItem(31, armadura2);
          supremo.setItem(32, armadura3);
          supremo.setItem(33, armadura4);
          supremo.setItem(38, addGlow(ferramenta));
          supremo.setItem(39, ferramenta1);
          supremo.setItem(40, ferramenta2);
          supremo.setItem(41, ferramenta3);
          supremo.setItem(42, ferramenta4);
          supremo.setItem(53, intrucao);
          player.openInventory(supremo);
        }
      }
    }
    // Enchant branch for every menu whose title starts with the decoded prefix. It is a separate
    // if, so it is also checked after the main menu branch.
    if (inventoryName.startsWith(decodeString(""))) {
      // Só slots do menu de cima
      if (event.getRawSlot() >= event.getInventory().getSize()) {
        return;
      }
      // From here on every top-menu click is cancelled, so books, icons and glass cannot be taken
      // out.
      event.setCancelled(true);
      // An enchant needs an item on the cursor. A click with an empty cursor does nothing beyond
      // the cancel.
      if (event.getCursor() != null && event.getCursor().getType() != Material.AIR) {
        ItemStack mancha = event.getCursor();
        ItemStack original = event.getCurrentItem();
        // Only books react. Clicking an icon, glass or the instruction bottle with an item held
        // does nothing.
        if (original.getType() == Material.ENCHANTED_BOOK) {
          // The title is split on a decoded separator, and element 1 is compared against four tier
          // texts. Each tier text has its own level cost.
          String[] namearray = inventoryName.split(decodeString(""));
          if (namearray[1].equalsIgnoreCase(decodeString(""))) {
            // First tier costs 15 levels. The check happens before any category test, so a player
            // under 15 gets the failure message even if the item would not fit.
            if (player.getLevel() >= 15) {
              // The stored enchantments of the clicked book are what gets copied onto the cursor
              // item.
              EnchantmentStorageMeta cmeta = (EnchantmentStorageMeta) original.getItemMeta();
              // The four category ifs are independent, but a type is in only one list, so at most
              // one runs. A cursor item in no list causes no message and no cost.
              if (swordMaterials.contains(mancha.getType())) {
                // Refuses a book with no enchantment suited to this category, such as a bow book
                // clicked while holding a sword.
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                // Refuses when the sword already has any of the book's enchantments at that level
                // or higher, so levels are not spent on an upgrade that changes nothing.
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                // addUnsafeEnchantments skips the vanilla level caps and item checks. That is what
                // lets a fourth-tier book put DAMAGE_ALL 8 on a sword.
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                // Writes the changed stack back to the cursor so the player ends up holding the
                // enchanted item.
                event.setCursor(mancha);
                // The cost is taken only after the enchantments are applied. Example: 20 levels
                // minus 15 leaves 5.
                player.setLevel(player.getLevel() - 15);

              }
              // Armour: same checks and cost as the sword path.
              if (armorMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {

                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {

                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                // Applied with no cap, then put back on the cursor, and 15 levels are removed.
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                player.setLevel(player.getLevel() - 15);
              }
              // Tools, including the fishing rod: same flow.
              if (toolMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                player.setLevel(player.getLevel() - 15);
              }
              // Bows: same flow.
              if (bowMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                player.setLevel(player.getLevel() - 15);
              }
            } else {
              // Sent when the player has fewer than 15 levels. Nothing is changed.
              player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
              return;
            }
          }
          // Second tier costs 30 levels. Same checks, order and effects as the 15-level tier.
          if (namearray[1].equalsIgnoreCase(decodeString(""))) {
            if (player.getLevel() >= 30) {
              EnchantmentStorageMeta cmeta = (EnchantmentStorageMeta) original.getItemMeta();

              if (swordMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 30 levels removed after a successful sword enchant.
                player.setLevel(player.getLevel() - 30);

              }
              if (armorMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 30 levels removed for armour.
                player.setLevel(player.getLevel() - 30);
              }
              if (toolMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 30 levels removed for tools.
                player.setLevel(player.getLevel() - 30);
              }
              if (bowMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 30 levels removed for bows.
                player.setLevel(player.getLevel() - 30);
              }
            } else {
              // Below 30 levels: message only.
              player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
              return;
            }
          }
          // Third tier costs 45 levels, with the same structure.
          if (namearray[1].equalsIgnoreCase(decodeString(""))) {
            if (player.getLevel() >= 45) {
              EnchantmentStorageMeta cmeta = (EnchantmentStorageMeta) original.getItemMeta();

              if (swordMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 45 levels removed after a sword enchant.
                player.setLevel(player.getLevel() - 45);

              }
              if (armorMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 45 levels removed for armour.
                player.setLevel(player.getLevel() - 45);
              }
              if (toolMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 45 levels removed for tools.
                player.setLevel(player.getLevel() - 45);
              }
              if (bowMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 45 levels removed for bows.
                player.setLevel(player.getLevel() - 45);
              }
            } else {
              // Below 45 levels: message only.
              player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
              return;
            }
          }
          // Fourth tier costs 60 levels, with the same structure.
          if (namearray[1].equalsIgnoreCase(decodeString(""))) {
            if (player.getLevel() >= 60) {
              EnchantmentStorageMeta cmeta = (EnchantmentStorageMeta) original.getItemMeta();

              if (swordMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 60 levels removed after a sword enchant.
                player.setLevel(player.getLevel() - 60);

              }
              if (armorMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 60 levels removed for armour.
                player.setLevel(player.getLevel() - 60);
              }
              if (toolMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 60 levels removed for tools.
                player.setLevel(player.getLevel() - 60);
              }
              if (bowMaterials.contains(mancha.getType())) {
                if (!isEnchant(original, mancha)) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                if (containsEnchant(mancha, cmeta.getStoredEnchants())) {
                  player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
                  return;
                }
                mancha.addUnsafeEnchantments(cmeta.getStoredEnchants());
                event.setCursor(mancha);
                // 60 levels removed for bows.
                player.setLevel(player.getLevel() - 60);
              }
            } else {
              // Below 60 levels: message only.
              player.sendMessage(getConfig().getString(decodeString("")).replace(decodeString(""), decodeString("")));
              return;
            }
          }
        }
      }
    }
  }

  /*
      Método para comandos
   */

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    // Only players get the menu. Returning false for others lets Bukkit show the command's usage
    // text.
    if (!(sender instanceof Player)) {
      return false;
    }
    Player player = (Player) sender;
    // Needs the decoded command name and no arguments. Any argument falls through to false.
    if (command.getName().equalsIgnoreCase(decodeString("")) && args.length == 0) {
      // The 27-slot main menu. Its title is what the first branch of inventoryCick compares
      // against.
      Inventory inv = Bukkit.createInventory(player, 27, decodeString(""));

      // Level-purchase bottles. The click handler tells them apart only by type and display name,
      // so these names are what it compares.
      ItemStack xp1 = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString("")).addLore(decodeString(""), decodeString(""))
          .build();
      ItemStack xp2 = new ItemStackBuilder(Material.EXP_BOTTLE).setDisplayName(decodeString(""))
          .addLore(decodeString(""), decodeString(""))
          .build();
      // The four books open the four tier menus. The click handler matches them by display name.
      ItemStack book1 = new ItemStackBuilder(Material.BOOK).setDisplayName(decodeString("")).addLore(decodeString("")).build();
      ItemStack book2 = new ItemStackBuilder(Material.BOOK).setDisplayName(decodeString("")).addLore(decodeString("")).build();
      ItemStack book3 = new ItemStackBuilder(Material.BOOK).setDisplayName(decodeString("")).addLore(decodeString("")).build();
      ItemStack book4 = new ItemStackBuilder(Material.BOOK).setDisplayName(decodeString("")).addLore(decodeString(""))
          .build();
      // Filler pane reused in every slot, with the same durability value as the tier menus.
      ItemStack vidro = new ItemStackBuilder(Material.STAINED_GLASS_PANE).setDurability(8).setDisplayName(decodeString("")).build();

      // All 27 slots are filled before the real items, so the items below replace glass.
      for (int i = 0; i < 27; i++) {

        inv.setItem(i, vidro);

      }


      // 10 = 1×9+1 and 11 = 1×9+2: both bottles sit in the middle row, on the left.
      inv.setItem(10, xp1);
      inv.setItem(11, xp2);
      // Books in middle-row columns 4 to 7. Only the fourth gets glow.
      inv.setItem(13, book1);
      inv.setItem(14, book2);
      inv.setItem(15, book3);
      // addGlow returns a copy, so the glowing copy is placed and book4 itself stays unchanged.
      inv.setItem(16, addGlow(book4));

      player.openInventory(inv);
      // true tells Bukkit the command was handled, so no usage text is shown.
      return true;
    }
    return false;
  }
}
