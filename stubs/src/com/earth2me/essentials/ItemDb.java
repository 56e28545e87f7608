/* Stand-in for Essentials' item database: "NAME" or "NAME:data", by Material name or id. */
package com.earth2me.essentials;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemDb {
    public ItemStack get(String id, int amount) throws Exception {
        String[] parts = id.split(":");
        for (Material material : Material.values()) {
            if (material.name().equalsIgnoreCase(parts[0]) || Integer.toString(material.getId()).equals(parts[0])) {
                ItemStack item = new ItemStack(material, amount);
                if (parts.length > 1) {item.setDurability(Short.parseShort(parts[1]));}
                return item;
            }
        }
        throw new Exception("Unknown item name: " + id);
    }
}
