/*
 * Wraps an ItemStack and edits its meta through chained calls. An enchanted book keeps an
 * EnchantmentStorageMeta, so stored enchantments can be added to it. Lore is gathered in a local
 * list and written into the meta only by build, which also puts the meta back onto the item and
 * returns the same item that was wrapped.
 */
package me.iago.encantar;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

class ItemStackBuilder {

    private ItemStack item;

    private ItemMeta itemMeta;
    private EnchantmentStorageMeta bookMeta;
    private List<String> lore;

    public ItemStackBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemStackBuilder(ItemStack item) {
        this.item = item;

        if (this.item.getType() == Material.ENCHANTED_BOOK) {
            this.bookMeta = (EnchantmentStorageMeta) this.item.getItemMeta();
            // A fresh list is used when there is no meta or no lore, so addLore always has a list
            // to extend.
            this.lore = ( this.bookMeta == null || !this.bookMeta.hasLore() ? new ArrayList<>() : this.bookMeta.getLore() );
        } else {
            this.itemMeta = this.item.getItemMeta();
            this.lore = ( this.itemMeta == null || !this.itemMeta.hasLore() ? new ArrayList<>() : this.itemMeta.getLore() );
        }
    }

    public ItemStackBuilder setAmount(int amount) {
        this.item.setAmount(amount);
        return this;
    }

    public ItemStackBuilder setDurability(int durability) {
        this.item.setDurability((short) durability);
        return this;
    }

    /**
     * Only the meta that matches the current type is touched. For a book built by the constructor,
     * itemMeta is never set.
     */
    public ItemStackBuilder setDisplayName(String name) {
        if (this.item.getType() == Material.ENCHANTED_BOOK) {
            this.bookMeta.setDisplayName(name);
        } else {
            this.itemMeta.setDisplayName(name);
        }
        return this;
    }

    /**
     * Pending meta is saved onto the item before the type changes, so a name or enchantments set
     * earlier carry over. The meta is then reloaded for the new type. The local lore list is
     * untouched.
     */
    public ItemStackBuilder setType(Material type){
        this.item.setItemMeta(this.item.getType() == Material.ENCHANTED_BOOK ? this.bookMeta : this.itemMeta);
        this.item.setType(type);
        this.itemMeta = this.item.getItemMeta();
        this.bookMeta = type == Material.ENCHANTED_BOOK ? (EnchantmentStorageMeta) this.itemMeta : null;
        return this;
    }

    public ItemStackBuilder addLore(String... l){
        for(String x : l){
            this.lore.add(x);
        }
        return this;
    }

    /**
     * Only the first line containing oldLore as a substring is replaced, and it keeps its
     * position. For example, ["Level: 1","Owner"] with ("Level", "Level: 2") becomes ["Level:
     * 2","Owner"]. When no line matches, the lore stays as it was.
     */
    public ItemStackBuilder replaceLore(String oldLore, String newLore){
        for(int i = 0; i < this.lore.size(); i++){
            if(this.lore.get(i).contains(oldLore)){
                this.lore.remove(i);
                this.lore.add(i, newLore);
                return this;
            }
        }
        return this;
    }

    public ItemStackBuilder addEnchantment(Enchantment e, int level) {
        // The true flag allows levels above the enchantment's normal maximum.
        this.itemMeta.addEnchant(e, level, true);
        return this;
    }

    public ItemStackBuilder addStoredEnchantment(Enchantment e, int level) {
        this.bookMeta.addStoredEnchant(e, level, true);
        return this;
    }

    public ItemStack build() {
        if (this.item.getType() == Material.ENCHANTED_BOOK) {
            // An empty list leaves the meta's lore as it is. Clearing after setLore means lines
            // added before a later build replace the lore rather than extend it.
            if(!lore.isEmpty()){
                this.bookMeta.setLore(this.lore);
                this.lore.clear();
            }
            this.item.setItemMeta(bookMeta);
        } else {
            if(!lore.isEmpty()){
                this.itemMeta.setLore(this.lore);
                this.lore.clear();
            }
            this.item.setItemMeta(itemMeta);
        }
        return item;
    }

}
