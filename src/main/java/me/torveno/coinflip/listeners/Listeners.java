/*
 * On kick or quit, removes the player's "coin_flip" tag, which the coin-flip GUI uses to mark
 * players in a running flip, and deletes each listing CoinFlipManager returns for that player.
 */
package me.torveno.coinflip.listeners;

import java.util.List;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

	@EventHandler
	public void onKick(PlayerKickEvent event) {
		erase(event.getPlayer());
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		erase(event.getPlayer());
	}

	private void erase(Player player) {
		if (player.hasMetadata("coin_flip")) {
			player.removeMetadata("coin_flip", Main.getInstance());
		}
		final List<CoinFlip> flips = CoinFlipManager.getInstance().getListings(player);
		// A null list means the player has no listings, and null entries in the list are skipped.
		if (flips == null) {
			return;
		}
		for (int i = 0; i < flips.size(); i++) {
			final CoinFlip flip = flips.get(i);
			if (flip == null) {
				continue;
			}
			flip.delete();
		}
	}

}
