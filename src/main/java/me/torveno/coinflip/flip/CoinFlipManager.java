/*
 * Holds the single shared list of coin-flip listings and its lifecycle. init must run first to
 * create the list, which load then empties and, when options.save-on-reload is true, refills
 * through SaveAndLoad. save writes the list out the same way and then drops it, so init is needed
 * again before further use. Readers get the list sorted by bet, highest first.
 */
package me.torveno.coinflip.flip;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.utils.SaveAndLoad;

import org.bukkit.entity.Player;

public class CoinFlipManager {

    private static CoinFlipManager MANAGER;
    /**
     * Null until init and again after save; calling load or getAllListings outside that window
     * throws on the null list.
     */
    private List<CoinFlip> LISTINGS;

    /**
     * Create Static `MANAGER` instance if it hasn't been yet, and get the created one
     * @return Previously created or just created MANAGER
     */
    public static CoinFlipManager getInstance()
    {return MANAGER == null ? (MANAGER = new CoinFlipManager()) : MANAGER;}

    /**
     * CoinFlipManager Constructor
     * Private; use getInstance() to obtain the shared instance
     */
    private CoinFlipManager() {}
    public void load() {
        if (Main.getInstance().getConfig().getBoolean("options.save-on-reload")) {
            LISTINGS.clear();
            SaveAndLoad.loadList();
        } else {LISTINGS.clear();}
    }
    public void save() {
        if (Main.getInstance().getConfig().getBoolean("options.save-on-reload")) {
            SaveAndLoad.saveList();
            LISTINGS = null;
        } else {LISTINGS.clear();LISTINGS=null;}
    }
    public void init() {LISTINGS = Lists.newArrayList(); load();}
    public List<CoinFlip> getAllListings() {
        // Sorts in place on every call, so the shared list's order changes as a side effect;
        // comparing second to first gives descending bets, e.g. 50, 20, 5.
        Collections.sort(LISTINGS, new Comparator<CoinFlip>() {
            @Override
            public int compare(CoinFlip first, CoinFlip second) {return Double.compare(second.getBet(), first.getBet());}
        });
        return LISTINGS;
    }
    public List<CoinFlip> getListings(Player player) {
        List<CoinFlip> list = new ArrayList<>();
        for (CoinFlip flip : getAllListings()) {
            Player creator = flip.getCreator();
            // Listings whose creator is offline are skipped, because getCreator returns null for
            // them.
            if (creator != null && creator.getUniqueId().equals(player.getUniqueId())) {list.add(flip);}
        }
        // Returns null rather than an empty list when the player has no listings found.
        return list.isEmpty() ? null : list;
    }
}
