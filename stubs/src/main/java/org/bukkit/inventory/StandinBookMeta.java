/* Stand-in for the server's enchanted book meta: an item meta that also stores enchantments. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

class StandinBookMeta extends StandinItemMeta implements EnchantmentStorageMeta {

    private final Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    /**
     * Stores any level whatever the flag; Bukkit rejects out-of-range levels unless it is true.
     */
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer old = stored.put(enchantment, level);
        return old == null || old != level;
    }

    public boolean hasStoredEnchant(Enchantment enchantment) {
        return stored.containsKey(enchantment);
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new LinkedHashMap<>(stored);
    }

    @Override
    StandinItemMeta copy() {
        StandinBookMeta meta = copyTo(new StandinBookMeta());
        meta.stored.putAll(stored);
        return meta;
    }
}
