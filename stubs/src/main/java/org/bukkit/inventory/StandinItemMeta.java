/* Stand-in for the server's item meta: name, lore and enchantments of an item. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

class StandinItemMeta implements ItemMeta {

    private String displayName;
    private List<String> lore;
    final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * Stores any level whatever the flag; Bukkit rejects out-of-range levels unless it is true.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    StandinItemMeta copy() {
        return copyTo(new StandinItemMeta());
    }

    <M extends StandinItemMeta> M copyTo(M meta) {
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        meta.enchants.putAll(enchants);
        return meta;
    }
}
