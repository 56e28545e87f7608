/*
 * Holds the page number of one listing menu and creates its 54-slot inventory on first request,
 * titled from the "gui.game-title" config entry cut to 32 characters. destroy resets the page to 0
 * and drops the inventory, so the next getInventory builds a new one.
 */
package me.torveno.coinflip.listeners;

import me.torveno.coinflip.Main;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CoinFlipHolder implements InventoryHolder {

	private transient Inventory inventory;
	private transient int page;

	public CoinFlipHolder(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}

	public void destroy() {
		this.page = 0;
		this.inventory = null;
	}

	@Override
	public Inventory getInventory() {
		if (inventory == null) {
			inventory = Bukkit.createInventory(this, 9 * 6, StringUtils.abbreviate(Main.getInstance()
					.format(Main.getInstance().getConfig().getString("gui.game-title")), 32));
		}
		return inventory;
	}

}
