/* Stand-in for Bukkit's EnchantmentStorageMeta: no item here is an enchanted book, so no meta of this kind is made. */
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return addEnchant(enchantment, level, ignoreLevelRestriction);
    }
}
