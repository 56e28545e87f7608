/*
 * Turns a map of item settings, such as one read from configuration, into an ItemStack, and
 * compares stacks on a few properties. load resolves the material and amount through the plugin's
 * item database, then applies name, skull owner, lore and enchantments to the meta, translating &
 * colour codes and replacing %player% when a player is given. Any failure is logged and yields
 * null.
 */
package me.torveno.coinflip.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.torveno.coinflip.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStackUtils {
    /**
     * Returns a new list, so the later %player% replacement never alters the list held by the
     * source map.
     */
    private static List<String> replaceColors(List<String> lore) {
        List<String> loreCopy = new ArrayList<>();
        for (String s : lore) {
            loreCopy.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        return loreCopy;
    }

    public static ItemStack load(Map<String, Object> map) {
        return load(map, null);
    }

    public static ItemStack load(Map<String, Object> map, Player player) {
        try {
            ItemStack item;
            // Without an amount key one item is requested; without a material key map.get returns
            // null and toString throws, which the catch below turns into a null return.
            if (map.containsKey("material") && map.containsKey("amount"))
                item = Main.getInstance().getEss().getItemDb().get(map.get("material").toString(), Integer.parseInt(map.get("amount").toString()));
            else
                item = Main.getInstance().getEss().getItemDb().get(map.get("material").toString(), 1);
            ItemMeta meta = item.getItemMeta();
            if (map.containsKey("name"))
                if (player != null)
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', map.get("name").toString()).replace("%player%", player.getName()));
                else
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', map.get("name").toString()));
            // The cast assumes the material gives a SkullMeta; for any other item the
            // ClassCastException ends the load with null.
            if (map.containsKey("playerhead"))
                if (player != null)
                    ((SkullMeta) meta).setOwner(map.get("playerhead").toString().replace("%player%", player.getName()));
                else
                    ((SkullMeta) meta).setOwner(map.get("playerhead").toString());
            if (map.containsKey("lore")) {
                List<String> lore = replaceColors((List<String>) map.get("lore"));
                if (player != null)
                    for (int i = 0; i < lore.size(); i++)
                        lore.set(i, lore.get(i).replace("%player%", player.getName()));
                meta.setLore(lore);
            }
            if (map.containsKey("enchants")) {
                List<String> enchants = (List<String>) map.get("enchants");
                for (String ench : enchants) {
                    // Entries take the form "enchantment:level", so "X:2" splits into "X" and
                    // level 2; a missing level throws and fails the whole load, while parts after
                    // the second are ignored.
                    String[] parts = ench.split(":");

                    if (EnchantUtils.argsToEnchant(parts[0]) == null) {
                        continue;
                    }
                    // Items whose meta stores enchantments, such as enchanted books, receive them
                    // as stored enchantments rather than applied ones.
                    if (meta instanceof EnchantmentStorageMeta)
                        ((EnchantmentStorageMeta) meta).addStoredEnchant(EnchantUtils.argsToEnchant(parts[0])
                                , Integer.parseInt(parts[1]), true);
                    else
                        meta.addEnchant(EnchantUtils.argsToEnchant(parts[0])
                                , Integer.parseInt(parts[1]), true);
                }
            }
            item.setItemMeta(meta);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            Main.getInstance().getLogger().severe(ChatColor.stripColor(e.getMessage()));
        }
        return null;
    }

    public static boolean isSimilar(ItemStack first, ItemStack second) {
        if (first == null || second == null) {
            return false;
        }
        if (first == second) {
            return true;
        }
        if (first.getTypeId() != second.getTypeId()) {
            return false;
        }
        if (first.getDurability() != second.getDurability()) {
            return false;
        }
        if (first.hasItemMeta() != second.hasItemMeta()) {
            return false;
        }

        if (first.hasItemMeta() && second.hasItemMeta()) {
            // Names are compared only when both items have one, so a named and an unnamed stack of
            // the same type and durability still match; amount, lore and enchantments are never
            // compared.
            if (first.getItemMeta().hasDisplayName() && second.getItemMeta().hasDisplayName() && !first.getItemMeta().getDisplayName().equals(second.getItemMeta().getDisplayName())) {
                return false;
            }
            if (first.getItemMeta() instanceof SkullMeta && second.getItemMeta() instanceof SkullMeta) {
                // Skull owners are compared ignoring case.
                if (!((SkullMeta) first.getItemMeta()).getOwner().equalsIgnoreCase(((SkullMeta) second.getItemMeta()).getOwner())) {
                    return false;
                }
            }
        }

        return true;
    }
}
