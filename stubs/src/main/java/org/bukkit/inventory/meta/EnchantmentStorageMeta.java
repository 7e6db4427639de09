/* Stand-in for Bukkit's EnchantmentStorageMeta: an enchanted book's stored enchantments. */
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {

    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean hasStoredEnchant(Enchantment enchantment);

    Map<Enchantment, Integer> getStoredEnchants();
}
