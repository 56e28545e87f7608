/* Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the window on top. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }
    public Player getWhoClicked() {return whoClicked;}
    public Inventory getInventory() {return inventory;}
    public Inventory getClickedInventory() {return inventory;}
    public int getSlot() {return slot;}
    public ItemStack getCurrentItem() {return inventory.getItem(slot);}
    /** A click here never moves an item, so there is nothing to cancel. */
    public void setCancelled(boolean cancelled) {}
}
