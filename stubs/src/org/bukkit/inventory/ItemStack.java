/* Stand-in for Bukkit's ItemStack: type, amount, data value and a meta that is handed out as a copy. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;
    private MaterialData data;

    public ItemStack(Material type) {this(type, 1);}
    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }
    public Material getType() {return type;}
    public int getTypeId() {return type.getId();}
    public void setAmount(int amount) {this.amount = amount;}
    public short getDurability() {return durability;}
    public void setDurability(short durability) {this.durability = durability;}
    public void setData(MaterialData data) {this.data = data;}
    public boolean hasItemMeta() {return meta != null;}
    /**
     * Never null in this stub, even for AIR, for which Bukkit's getItemMeta gives null.
     */
    public ItemMeta getItemMeta() {return meta != null ? meta.clone() : type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();}
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }
    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {throw new AssertionError(e);}
    }
}
