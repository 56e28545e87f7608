/*
 * Represents one open coin-flip listing: the creator, the bet, the chosen side and an optional
 * forced outcome. Creating through of adds the listing to the manager's shared list, and delete
 * removes it; both then redraw the listing GUI for every online player who has it open, so the
 * shown pages stay current. The icon is built from the gui.flip-icon config section with %bet% and
 * %side% filled in. serialize and deserialize persist only creator, side and bet, so the rigged
 * flag and rigged side are not kept across a save.
 */
package me.torveno.coinflip.flip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.listeners.CoinFlipGUI;
import me.torveno.coinflip.listeners.CoinFlipHolder;
import me.torveno.coinflip.utils.ItemStackUtils;
import me.torveno.coinflip.utils.MoneyUtils;
import me.torveno.coinflip.utils.WinnerUtils;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CoinFlip implements ConfigurationSerializable {

    private UUID creator;
    /**
     * riggedType stays null until setRiggedType is called; neither constructor sets it.
     */
    private WinnerUtils.WinnerType type, riggedType;
    private double bet;
    private boolean rigged;

    public CoinFlip(UUID creator, double bet, WinnerUtils.WinnerType type) {
        this.creator = creator;
        this.bet = bet;
        this.type = type;
        rigged = false;
    }
    public CoinFlip(Player creator, double bet, WinnerUtils.WinnerType type) {
        this(creator.getUniqueId(), bet, type);
    }
    /**
     * Returns null both when no creator is stored and when that player is offline, since
     * Bukkit.getPlayer only finds online players.
     */
    public Player getCreator() {return creator == null ? null : Bukkit.getPlayer(creator);}
    public double getBet() {return bet;}
    public void setBet(double bet) {this.bet = bet;}
    /**
     * Payout is the creator's stake plus a matching stake, e.g. a bet of 250 gives 500.
     */
    public double getWinnings() {return (bet * 2);}
    public WinnerUtils.WinnerType getType() {return type;}
    public boolean isRigged() {return rigged;}
    public void setRigged(boolean rigged) {this.rigged = rigged;}
    public WinnerUtils.WinnerType getRiggedType() {return riggedType;}
    public void setRiggedType(WinnerUtils.WinnerType riggedType) {this.riggedType = riggedType;}
    public ItemStack getIcon() {
        Player player = getCreator();
        ItemStack item = ItemStackUtils.load(
                Main.getInstance().getConfig().getConfigurationSection("gui.flip-icon").getValues(true), player);
        // Items without meta or without lore are returned as loaded, since there is no text to
        // fill in.
        if (!item.hasItemMeta()) {return item;}
        ItemMeta meta = item.getItemMeta();
        if (!meta.hasLore()) {return item;}
        List<String> lore = meta.getLore();
        for (int i = 0; i < lore.size(); i++) {
            // The side is shown as the enum name in title case, e.g. a name like ABC_DEF becomes
            // Abc Def.
            lore.set(i, lore.get(i).replace("%bet%", MoneyUtils.format(bet))
                    .replace("%side%", WordUtils.capitalizeFully(type.name())));
        }
        // The edited lore goes back onto the meta and the meta back onto the item, so the returned
        // stack carries the filled-in text.
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public void delete() {
        CoinFlipManager.getInstance().getAllListings().remove(this);
        for (Player all : Bukkit.getOnlinePlayers()) {
            if ((all.getOpenInventory() != null)
                    && (all.getOpenInventory().getTopInventory().getHolder() instanceof CoinFlipHolder)) {
                CoinFlipHolder holder = (CoinFlipHolder) all.getOpenInventory().getTopInventory().getHolder();
                // Reopening at the holder's page rebuilds the view without this listing while
                // keeping the viewer on the same page.
                CoinFlipGUI.getInstance().openInventory(all, holder.getPage());
            }
        }
    }
    /**
     * Returns the same flip it was given, after registering it, so callers can build and list a
     * flip in one expression.
     */
    public static CoinFlip of(CoinFlip flip) {
        CoinFlipManager.getInstance().getAllListings().add(flip);
        for(Player all : Bukkit.getOnlinePlayers()) {
            if ((all.getOpenInventory() != null) && (all.getOpenInventory().getTopInventory()
                    .getHolder() instanceof CoinFlipHolder)) {
                CoinFlipHolder h = (CoinFlipHolder) all.getOpenInventory().getTopInventory().getHolder();
                CoinFlipGUI.getInstance().openInventory(all, h.getPage());
            }
        }
        return flip;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("creator", creator.toString());
        map.put("type", type.name());
        map.put("bet", bet);
        return map;
    }
    public static CoinFlip deserialize(Map<String, Object> map) {
        // Each value is read through toString, so a bet stored as a number or as text both parse;
        // a missing key throws.
        return new CoinFlip(
                UUID.fromString(map.get("creator").toString()),
                Double.parseDouble(map.get("bet").toString()),
                WinnerUtils.getByName(map.get("type").toString())
        );
    }
}
