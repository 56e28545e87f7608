/* Stand-in for Bukkit's ItemMeta: display name, lore and enchantments of an item. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new HashMap<>();
    private boolean unbreakable;

    public boolean hasDisplayName() {return displayName != null;}
    public String getDisplayName() {return displayName;}
    public void setDisplayName(String name) {this.displayName = name;}
    public boolean hasLore() {return lore != null;}
    public List<String> getLore() {return lore == null ? null : new ArrayList<>(lore);}
    public void setLore(List<String> lore) {this.lore = lore == null ? null : new ArrayList<>(lore);}
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The level restriction flag is ignored and any level is stored, while Bukkit refuses an
        // out-of-range level when the flag is false.
        return enchants.put(enchantment, level) == null;
    }
    public Spigot spigot() {return new Spigot();}
    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {throw new AssertionError(e);}
    }

    public class Spigot {
        public void setUnbreakable(boolean unbreakable) {ItemMeta.this.unbreakable = unbreakable;}
    }
}
