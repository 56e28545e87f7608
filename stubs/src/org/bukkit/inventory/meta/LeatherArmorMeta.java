/* Stand-in for Bukkit's LeatherArmorMeta: no item here is leather, so no meta of this kind is made. */
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {

    private Color color;

    public void setColor(Color color) {this.color = color;}
}
