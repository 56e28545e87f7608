/*
 * Drives the paged menu of coin-flip listings and the screen of a running flip. openInventory
 * builds a 54-slot page from CoinFlipManager's listings, with a bottom control row made by
 * getGUIElements, and onClick maps clicks on that menu to page changes or to accepting a listing.
 * Accepting a listing takes the bet from both players, tags both with "coin_flip" metadata and
 * hands them to CoinFlipTask. onClose and onClickGUI then keep tagged players inside that task's
 * inventory and let permitted players fix the result once.
 */
package me.torveno.coinflip.listeners;

import java.util.List;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipManager;
import me.torveno.coinflip.flip.CoinFlipTask;
import me.torveno.coinflip.utils.ItemStackUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class CoinFlipGUI implements Listener {

	private static CoinFlipGUI instance;

	public static CoinFlipGUI getInstance() {
		if (instance == null) {
			instance = new CoinFlipGUI();
		}
		return instance;
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}

		// Empty slots and air are ignored before the holder check, so such clicks are never
		// cancelled.
		if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
			return;
		}

		if (!(event.getInventory().getHolder() instanceof CoinFlipHolder)) {
			return;
		}

		CoinFlipHolder holder = (CoinFlipHolder) event.getInventory().getHolder();
		Player whoClicked = (Player) event.getWhoClicked();

		// Every click that reaches here in the listing menu is cancelled, so no item can be taken
		// out; updateInventory resends the client view after the cancel.
		event.setCancelled(true);
		whoClicked.updateInventory();

		final ItemStack currentItem = event.getCurrentItem();
		// The control icons are rebuilt from the config on each click and matched with isSimilar,
		// so editing the config changes which items count as controls.
		final ItemStack nextPage = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.next-page").getValues(true));
		final ItemStack prevPage = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.previous-page").getValues(true));
		final ItemStack spacer = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.spacer").getValues(true));
		final ItemStack helpIcon = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.help-icon").getValues(true));

		if (ItemStackUtils.isSimilar(currentItem, spacer)) {
			return;
		}

		if (ItemStackUtils.isSimilar(currentItem, helpIcon)) {
			whoClicked.closeInventory();
			whoClicked.performCommand("coinflip help");
		} else if (ItemStackUtils.isSimilar(currentItem, nextPage)) {
			// The page count is the number of listings divided by the slots above the bottom row,
			// rounded up. With 54 slots and 100 listings that is ceil(100 / 45) = 3, so on page 3
			// the next button does nothing.
			final int page = (int) Math
					.ceil((CoinFlipManager.getInstance().getAllListings().size() / ((double) (event.getInventory().getSize() - 9))));
			if (page >= holder.getPage() + 1) {
				openInventory(whoClicked, Integer.min(page, holder.getPage() + 1));
			}
		} else if (ItemStackUtils.isSimilar(currentItem, prevPage)) {
			// Page 1 has no previous page, and the max with 1 keeps any lower value at page 1.
			if (holder.getPage() == 1) {
				return;
			}
			openInventory(whoClicked, Integer.max(1, holder.getPage() - 1));
		} else if (!event.getClickedInventory().equals(whoClicked.getOpenInventory().getTopInventory())) {
			return;
		} else {
			// Turns the clicked slot into a listing index: on page 2 of a 54-slot menu, slot 3
			// maps to 45 * 1 + 3 = 48.
			int slot = (holder.getPage() <= 1 ? 0 : (event.getInventory().getSize() - 9) * (holder.getPage() - 1))
					+ event.getSlot();
			final CoinFlip flip = CoinFlipManager.getInstance().getAllListings().get(slot);

			// The creator must still be online, looked up by name, before any of the checks below
			// run.
			if (flip != null && flip.getCreator() != null
					&& Bukkit.getPlayer(flip.getCreator().getName()) != null) {
				if (whoClicked.getUniqueId().equals(flip.getCreator().getUniqueId())) {
					whoClicked.sendMessage(Main.getInstance().getMessage("own-flip"));
					whoClicked.closeInventory();
				} else if (whoClicked.hasMetadata("coin_flip") || flip.getCreator().hasMetadata("coin_flip")) {
					whoClicked.sendMessage(Main.getInstance().getMessage("ongoing-flip").replace("%player%",
							flip.getCreator().getName()));
					whoClicked.closeInventory();
				} else if (Main.getInstance().getEconomy().getBalance(whoClicked) < flip.getBet()) {
					whoClicked.sendMessage(Main.getInstance().getMessage("not-enough-money"));
					whoClicked.closeInventory();
				} else if (Main.getInstance().getEconomy().getBalance(flip.getCreator()) < flip.getBet()) {
					whoClicked.sendMessage(
							Main.getInstance().getMessage("creator-no-money").replace("%player%", flip.getCreator().getName()));
					flip.delete();
				} else {
					// Both bets are withdrawn and both players are tagged before the task starts,
					// so onClose and onClickGUI treat them as in a flip from the start. The
					// listing is deleted last, which takes it out of the menu.
					Main.getInstance().getEconomy().withdrawPlayer(whoClicked, flip.getBet());
					Main.getInstance().getEconomy().withdrawPlayer(flip.getCreator(), flip.getBet());
					flip.getCreator().closeInventory();
					whoClicked.closeInventory();
					flip.getCreator().setMetadata("coin_flip", new FixedMetadataValue(Main.getInstance(), ""));
					whoClicked.setMetadata("coin_flip", new FixedMetadataValue(Main.getInstance(), ""));
					CoinFlipTask.of(flip.getCreator(), whoClicked, flip);
					flip.delete();
				}
			} else {
				whoClicked.sendMessage(Main.getInstance().getMessage("bad-flip"));
				whoClicked.closeInventory();
			}
		}
	}

	/**
	 * Keeps a tagged player inside a running flip: closing the CoinFlipTask inventory reopens it 5
	 * ticks later. Players without the tag can close it.
	 */
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		if (!(e.getPlayer() instanceof Player)) {
			return;
		}
		if (!(e.getInventory().getHolder() instanceof CoinFlipTask)) {
			return;
		}
		final Player p = (Player) e.getPlayer();
		if (!p.hasMetadata("coin_flip")) {
			return;
		}
		// The reopen is scheduled rather than done while the close event is still being handled.
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {

			@Override
			public void run() {
				p.openInventory(((CoinFlipTask) e.getInventory().getHolder()).getInventory());
			}

		}, 5l);
	}

	/**
	 * Guards the running-flip screen. Every click is cancelled and untagged viewers are closed
	 * out. A click on slot 22 by an operator, or by a player with coinflip.rig, fixes the result.
	 */
	@EventHandler
	public void onClickGUI(InventoryClickEvent event) {
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}

		if (!(event.getInventory().getHolder() instanceof CoinFlipTask)) {
			return;
		}

		Player whoClicked = (Player) event.getWhoClicked();

		if (!whoClicked.hasMetadata("coin_flip")) {
			event.setCancelled(true);
			whoClicked.closeInventory();
			return;
		}

		event.setCancelled(true);

		if (event.getSlot() != 22) {
			return;
		}

		if (!(whoClicked.isOp() || whoClicked.hasPermission("coinflip.rig"))) {
			return;
		}

		final CoinFlipTask holder = (CoinFlipTask) event.getInventory().getHolder();
		// The centre slot must hold the heads icon built for the creator or the tails icon built
		// for the opponent; any other item there has no effect.
		boolean sideShown = ItemStackUtils.isSimilar(event.getInventory().getItem(22),
				ItemStackUtils.load(
						Main.getInstance().getConfig()
								.getConfigurationSection("gui.heads-icon").getValues(true),
						holder.getCreator()))
				|| ItemStackUtils.isSimilar(event.getInventory().getItem(22), ItemStackUtils.load(
						Main.getInstance().getConfig()
								.getConfigurationSection("gui.tails-icon").getValues(true),
						holder.getOpponent()));

		if (!sideShown) {
			return;
		}

		// A flip is rigged at most once, so later clicks keep the first chosen side.
		if (holder.getFlip().isRigged()) {
			return;
		}

		holder.getFlip().setRigged(true);
		// The fixed result is the clicking player's own side, as returned by the task's getSide.
		holder.getFlip().setRiggedType(holder.getSide(whoClicked));
		whoClicked.playSound(whoClicked.getLocation(), Sound.ZOMBIE_INFECT, 1f, 0.3f);
	}

	/**
	 * Draws the given 1-based page. If the player already views a listing menu, that holder is
	 * reused with the new page and its contents are replaced in place; otherwise a new holder and
	 * inventory are created and opened.
	 */
	public void openInventory(Player player, int page) {
		CoinFlipHolder holder = null;
		final Inventory inv;

		if (player.getOpenInventory() != null
				&& player.getOpenInventory().getTopInventory().getHolder() instanceof CoinFlipHolder) {
			holder = (CoinFlipHolder) player.getOpenInventory().getTopInventory().getHolder();
			holder.setPage(page);
		} else {
			holder = new CoinFlipHolder(page);
		}

		inv = holder.getInventory();

		// The array is always 54 long while the bottom-row indexes come from inv.getSize(), so
		// both assume the 54-slot inventory that CoinFlipHolder creates.
		ItemStack[] items = new ItemStack[54];
		items = getGUIElements(items, inv.getSize(), page);

		final int ps = inv.getSize() - 9;

		// Copies one page of listings. With 45 slots per page, page 2 reads indexes 45 to 89 and i
		// % 45 puts them in slots 0 to 44; the size bound stops early on a short last page.
		for (int i = ps * (page - 1); i < ps * page && i >= 0 && i < CoinFlipManager.getInstance()
				.getAllListings().size(); i++) {
			int itemSlot = i % ps;
			final CoinFlip flip = CoinFlipManager.getInstance().getAllListings().get(i);
			items[itemSlot] = flip.getIcon();
		}

		// Replacing the contents of the open view lets the player change pages without the window
		// closing and reopening.
		if (player.getOpenInventory() != null
				&& player.getOpenInventory().getTopInventory().getHolder() instanceof CoinFlipHolder) {
			player.getOpenInventory().getTopInventory().setContents(items);
			player.updateInventory();
		} else {
			inv.setContents(items);
			player.openInventory(inv);
		}
	}

	/**
	 * Fills the bottom row: next page at size-4, help at size-5 and previous page at size-6, which
	 * are slots 50, 49 and 48 for 54 slots. Spacers then go into each other empty slot from 45 to
	 * 53.
	 */
	private ItemStack[] getGUIElements(ItemStack[] items, int size, int page) {
		final int maxPages = (int) Math
				.ceil((CoinFlipManager.getInstance().getAllListings().size()) / ((double) (size - 9)));
		ItemStack nextPageItem = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.next-page").getValues(true));
		if (nextPageItem.hasItemMeta() && nextPageItem.getItemMeta().hasLore()) {
			final ItemMeta meta = nextPageItem.getItemMeta();
			List<String> lore = meta.getLore();
			for (int i = 0; i < lore.size(); i++) {
				// %page% and %max% in the lore are filled in, with 0 shown as 1, so an empty
				// listing reads page 1 of 1.
				lore.set(i, lore.get(i).replace("%page%", Integer.toString(page == 0 ? 1 : page))
						.replace("%max%", Integer.toString(maxPages == 0 ? 1 : maxPages)));
			}
			meta.setLore(lore);
			nextPageItem.setItemMeta(meta);
		}
		items[size - 4] = nextPageItem;
		items[size - 5] = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.help-icon").getValues(true));
		ItemStack prevPageItem = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.previous-page").getValues(true));
		if (prevPageItem.hasItemMeta() && prevPageItem.getItemMeta().hasLore()) {
			final ItemMeta meta = prevPageItem.getItemMeta();
			List<String> lore = meta.getLore();
			for (int i = 0; i < lore.size(); i++) {
				lore.set(i, lore.get(i).replace("%page%", Integer.toString(page == 0 ? 1 : page))
						.replace("%max%", Integer.toString(maxPages == 0 ? 1 : maxPages)));
			}
			meta.setLore(lore);
			prevPageItem.setItemMeta(meta);
		}
		items[size - 6] = prevPageItem;
		final ItemStack spacerIcon = ItemStackUtils
				.load(Main.getInstance().getConfig().getConfigurationSection("gui.spacer").getValues(true));
		for (int i = 45; i < 54; i++) {
			if (items[i] != null) {
				continue;
			}
			items[i] = spacerIcon;
		}
		return items;
	}

}
