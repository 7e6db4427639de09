/* Stand-in for Bukkit's ItemStack: type, amount, durability and meta, which holds the enchantments. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private Material type;
    private int amount = 1;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemStack(ItemStack item) {
        this.type = item.type;
        this.amount = item.amount;
        this.durability = item.durability;
        this.meta = item.meta == null ? null : ((StandinItemMeta) item.meta).copy();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        // as the server does, the meta becomes the kind the new type carries, keeping name, lore and enchantments
        if (meta != null && (type == Material.ENCHANTED_BOOK) != (meta instanceof StandinBookMeta)) {
            meta = ((StandinItemMeta) meta).copyTo(type == Material.ENCHANTED_BOOK ? new StandinBookMeta() : new StandinItemMeta());
        }
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * Hands out the item's own meta, so edits apply without setItemMeta; Bukkit returns a copy.
     */
    public ItemMeta getItemMeta() {
        if (meta == null && type != Material.AIR) {
            meta = type == Material.ENCHANTED_BOOK ? new StandinBookMeta() : new StandinItemMeta();
        }
        return meta;
    }

    /**
     * Stores the meta as given, where Bukkit copies it for the item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return getEnchantments().containsKey(enchantment);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        Integer level = getEnchantments().get(enchantment);
        return level == null ? 0 : level;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? new LinkedHashMap<>() : new LinkedHashMap<>(((StandinItemMeta) meta).enchants);
    }

    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            getItemMeta().addEnchant(entry.getKey(), entry.getValue(), true);
        }
    }
}
