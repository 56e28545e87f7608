/*
 * Builds a Bukkit ItemStack from settings collected through chained calls, each of which stores a
 * value and returns the same builder. No item is touched until toItemStack, which creates a fresh
 * stack and applies only the settings that differ from their unset markers, so one builder can
 * produce several identical stacks.
 */
package me.torveno.coinflip.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class CleanItem {
    private Material material;
    /**
     * -1 means "not set"; toItemStack then keeps the amount that the ItemStack(Material)
     * constructor gives.
     */
    private int amount = -1;
    private String name;
    private List<String> lores = new ArrayList<>();
    private List<Enchant> enchs = new ArrayList<>();
    /**
     * -101 means "not set", so any other short, including 0 or a negative value, is applied as
     * durability.
     */
    private short durability = -101;
    private MaterialData data;
    private boolean unbreakable = false;
    private Color color;
    private String owner;

    /**
     * Holds one queued enchantment; glow is passed as the third argument of ItemMeta.addEnchant.
     */
    public class Enchant {
        private Enchantment ench;
        private int level;
        private boolean glow;

        public Enchant(Enchantment enchantment, int level, boolean glow) {
            this.ench = enchantment;
            this.level = level;
            this.glow = glow;
        }

        public Enchantment getEnchantment() {
            return ench;
        }

        public int getLevel() {
            return level;
        }

        public boolean getGlow() {
            return glow;
        }
    }

    public CleanItem(Material material) {
        this.material = material;
    }

    public CleanItem(Material material, int amount) {
        this.material = material;
        this.amount = amount;
    }

    public CleanItem amount(int amount) {
        this.amount = amount;
        return this;
    }

    public CleanItem withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Appends after any lines already added, so an empty array changes nothing.
     */
    public CleanItem withLores(String[] lines) {
        for (String str : lines)
            lores.add(str);
        return this;
    }

    public CleanItem withLore(String str) {
        this.lores.add(str);
        return this;
    }

    public CleanItem unbreakable() {
        // Toggles rather than sets, so calling this twice leaves the item breakable again.
        unbreakable = !unbreakable;
        return this;
    }

    public CleanItem withOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public CleanItem withEnchantment(Enchantment enchantment, int level) {
        // Every enchantment added here has glow set to true; adding the same enchantment twice
        // queues two addEnchant calls, applied in the order they were added.
        this.enchs.add(new Enchant(enchantment, level, true));
        return this;
    }

    public CleanItem withDurability(short s) {
        this.durability = s;
        return this;
    }

    public CleanItem withData(MaterialData data) {
        this.data = data;
        return this;
    }

    public CleanItem setColor(Color color) {
        // The colour is kept only when the material's enum name contains LEATHER; for a null or
        // any other material the call is ignored and the builder returned unchanged.
        if (material != null) {
            if (material.name().contains("LEATHER")) {
                this.color = color;
                return this;
            }
        }
        return this;
    }

    public ItemStack toItemStack() {
        ItemStack itemStack = new ItemStack(material);
        if (amount != -1)
            itemStack.setAmount(amount);
        ItemMeta meta = itemStack.getItemMeta();
        if (name != null)
            meta.setDisplayName(name);
        if (!lores.isEmpty())
            meta.setLore(lores);
        if (unbreakable)
            meta.spigot().setUnbreakable(unbreakable);
        if (owner != null) {
            // The owner only takes effect when the material yields a SkullMeta; otherwise it is
            // dropped without error.
            if (meta instanceof SkullMeta) {
                SkullMeta skullMeta = (SkullMeta) meta;
                skullMeta.setOwner(owner);
            }
        }
        if (color != null) {
            if (meta instanceof LeatherArmorMeta) {
                LeatherArmorMeta leather = (LeatherArmorMeta) meta;
                leather.setColor(color);
            }
        }
        for (Enchant s : enchs)
            meta.addEnchant(s.getEnchantment(), s.getLevel(), s.getGlow());
        itemStack.setItemMeta(meta);
        // Durability and material data go onto the stack itself after the meta has been stored,
        // and only when they were set.
        if (durability != -101)
            itemStack.setDurability(durability);
        if (data != null)
            itemStack.setData(data);
        return itemStack;
    }

}
