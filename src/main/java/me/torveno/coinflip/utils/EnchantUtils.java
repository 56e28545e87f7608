/*
 * Looks up a Bukkit enchantment by its trimmed, upper-cased name.
 */
package me.torveno.coinflip.utils;

import org.bukkit.enchantments.Enchantment;

public class EnchantUtils {
    public static Enchantment argsToEnchant(String name) {return Enchantment.getByName(name.trim().toUpperCase());}
}
