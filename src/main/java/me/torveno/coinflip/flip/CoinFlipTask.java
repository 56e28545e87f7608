/*
 * Plays one coin-flip match between two players in a 45-slot inventory that this task holds
 * itself. of() builds the task and calls startFlip, which opens the inventory for both players and
 * schedules run; each run call then schedules the next one. Steps 1–5 show countdown frames one
 * second apart. Steps from 6 up to options.task-flips switch the center icon at options.task-speed
 * ticks. The step after that picks the winner, pays out, sends the messages, and closes both views
 * after 50 ticks. Players are kept as UUIDs and looked up on every call, so a player who logs out
 * ends the match.
 */
package me.torveno.coinflip.flip;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.utils.CleanItem;
import me.torveno.coinflip.utils.ItemStackUtils;
import me.torveno.coinflip.utils.MoneyUtils;
import me.torveno.coinflip.utils.WinnerUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CoinFlipTask implements Runnable, InventoryHolder{

    /**
     * UUIDs instead of Player references; getCreator and getOpponent look them up on each call and
     * return null for an offline player.
     */
    private UUID creator, opponent;
    private CoinFlip flip;
    /**
     * inv is created lazily by getInventory. step counts run calls and is reset by startFlip.
     */
    private Inventory inv; private int step;

    public CoinFlipTask(UUID creator, UUID opponent, CoinFlip flip) {
        this.creator = creator;
        this.opponent = opponent;
        this.flip = flip;
    }
    /**
     * Both players must be online, because startFlip calls openInventory on them without a null
     * check.
     */
    public static CoinFlipTask of(Player creator, Player opponent, CoinFlip flip) {
        CoinFlipTask task = new CoinFlipTask(creator.getUniqueId(), opponent.getUniqueId(), flip);
        task.startFlip();
        return task;
    }
    @Override
    public void run() {
        Player creator = getCreator(), opponent = getOpponent();
        // If either player has left, the match stops without rescheduling and no one is paid. Any
        // player still online has the metadata cleared and the view closed.
        if ((creator == null) || (opponent == null)) {
            if (creator != null) {
                if (creator.hasMetadata("coin_flip")) {creator.removeMetadata("coin_flip", Main.getInstance());}
                creator.closeInventory();
            }
            if (opponent != null) {
                if (opponent.hasMetadata("coin_flip")) {opponent.removeMetadata("coin_flip", Main.getInstance());}
                opponent.closeInventory();
            }
            return;
        }
        Inventory inv = getInventory();
        // step is incremented before it is checked, so the first run draws countdown frame 1.
        step++;
        if (step <= 5) {
            inv.setContents(getCountdownContents());
            Main.getInstance().playSound(creator, "countdown");
            Main.getInstance().playSound(opponent, "countdown");
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), this, 20L);
        }
        else if ((step > 5) && (step <= Main.getInstance().getConfig().getInt("options.task-flips"))) {
            // If slot 22 is empty, the side is chosen at random. Otherwise the next frame shows
            // tails when the center item matches the creator's heads icon, and heads when it does
            // not, so the icon switches on every frame. With task-flips 25, steps 6–25 are flip
            // frames and step 26 ends the match; a value of 5 or less skips flipping entirely.
            if (inv.getItem(22) == null) {
                inv.setContents(getHeadContents(ThreadLocalRandom.current().nextBoolean()));
            } else {
                inv.setContents(getHeadContents(ItemStackUtils.isSimilar(getInventory().getItem(22),
                        ItemStackUtils.load(Main.getInstance().getConfig()
                                .getConfigurationSection("gui.heads-icon").getValues(true), creator))));
            }
            creator.updateInventory();
            opponent.updateInventory();
            Main.getInstance().playSound(creator, "flipping");
            Main.getInstance().playSound(opponent, "flipping");
            // task-speed is read as a string and parsed, so a missing or non-numeric value throws
            // NumberFormatException here.
            Bukkit.getScheduler().runTaskLater(Main.getInstance(), this,
                    Long.parseLong(Main.getInstance().getConfig().getString("options.task-speed")));
        } else {
            // The winner comes from chooseWinner, not from whichever icon was last shown.
            WinnerUtils.WinnerType type = WinnerUtils.chooseWinner(this.flip);
            Player winner = getWinner(type);
            ItemStack icon = ItemStackUtils.load(Main.getInstance().getConfig()
                    .getConfigurationSection("gui.winner-icon").getValues(true), winner);
            ItemMeta meta = icon.getItemMeta();
            // %side% in each lore line becomes the winning side in title case, for example HEADS
            // becomes "Heads".
            if (meta.hasLore()) {
                List<String> lore = meta.getLore();
                for (int i = 0; i < lore.size(); i++) {
                    lore.set(i, lore.get(i).replace("%side%", WordUtils.capitalizeFully(type.name())));
                }
                meta.setLore(lore);
                icon.setItemMeta(meta);
            }
            inv.setItem(22, icon);
            creator.updateInventory();
            opponent.updateInventory();
            // Give Money
            Main.getInstance().getEconomy().depositPlayer(winner, flip.getWinnings());
            Main.getInstance().playSound(creator, "end");
            Main.getInstance().playSound(opponent, "end");
            winner.sendMessage(Main.getInstance().getMessage("won-flip").replace("%winnings%", MoneyUtils.format(flip.getWinnings())));
            // The player who is not the winner is told the amount of their bet.
            if (winner != creator) {
                creator.sendMessage(Main.getInstance().getMessage("lost-flip").replace("%lost%", MoneyUtils.format(flip.getBet())));
            } else {opponent.sendMessage(Main.getInstance().getMessage("lost-flip").replace("%lost%", MoneyUtils.format(flip.getBet())));}
            // After 50 ticks, both players' metadata is cleared and their views are closed, which
            // leaves the result visible until then.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
                @Override
                public void run() {
                    if (creator.hasMetadata("coin_flip")) {creator.removeMetadata("coin_flip", Main.getInstance());}
                    if (opponent.hasMetadata("coin_flip")) {opponent.removeMetadata("coin_flip", Main.getInstance());}
                    creator.closeInventory();
                    opponent.closeInventory();
                }
            }, 50L);
        }
    }
    /**
     * step is reset so that run starts the countdown again from frame 1. A delay of 0 runs the
     * first step on the next tick.
     */
    public void startFlip() {
        getCreator().openInventory(getInventory());
        getOpponent().openInventory(getInventory());
        step = 0;
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), this, 0L);
    }
    public Inventory getInventory() {
        // The title is built once: %id% is the count of all listings at that moment, and the
        // result is abbreviated to at most 32 characters.
        if (inv == null) {
            inv = Bukkit.createInventory(this, 45,StringUtils.abbreviate(Main.getInstance().
                    format(Main.getInstance().getConfig().getString("gui.flip-title"))
                    .replace("%id%", Integer.toString(CoinFlipManager.getInstance().getAllListings().size())), 32));
        }
        return inv;
    }
    private ItemStack[] getCountdownContents(){
        // Returns null past step 5; run only calls this method for steps 1–5.
        if (step > 5) {return null;}
        ItemStack[] contents = new ItemStack[45];
        List<Integer> slots = null; int data = 0;
        // Each countdown step has its own slot set and pane data value. Slots in the set get the
        // colored pane, and all other slots get the configured spacer.
        if (step == 1) {slots = Arrays.asList(3,4,5,12,21,22,23,32,39,40,41); data = 5;}
        else if (step == 2) {slots = Arrays.asList(3,5,12,14,21,22,23,32,41); data = 5;}
        else if (step == 3) {slots = Arrays.asList(3,4,5,14,22,23,32,39,40,41); data = 4;}
        else if (step == 4) {slots = Arrays.asList(3,4,5,14,22,30,39,40,41); data = 1;}
        else if (step == 5) {slots = Arrays.asList(4,12,13,22,31,39,40,41); data = 14;}
        ItemStack colored = new CleanItem(Material.STAINED_GLASS_PANE).withDurability((short) data).withName(" ").toItemStack();
        ItemStack spacer = ItemStackUtils.load(Main.getInstance().getConfig().getConfigurationSection("gui.spacer").getValues(true));
        for (int i = 0; i < contents.length; i++) {if (slots.contains(i)){contents[i] = colored;} else {contents[i] = spacer;}}
        return contents;
    }

    /**
     * true puts the tails icon, loaded for the opponent, in center slot 22; false puts the heads
     * icon, loaded for the creator.
     */
    private ItemStack[] getHeadContents(boolean tails) {
        ItemStack[] contents = new ItemStack[45];
        if (tails) {contents[22] =
                ItemStackUtils.load(Main.getInstance().getConfig().getConfigurationSection("gui.tails-icon").getValues(true), getOpponent());
        } else {contents[22] =
                ItemStackUtils.load(Main.getInstance().getConfig().getConfigurationSection("gui.heads-icon").getValues(true), getCreator());
        }
        ItemStack spacer = ItemStackUtils.load(Main.getInstance().getConfig().getConfigurationSection("gui.spacer").getValues(true));
        for (int i = 0; i < contents.length; i++) {
            if (i >= 45){contents[i] = new ItemStack(Material.AIR, 1);}
            else if (contents[i] == null) {
                // When the spacer is a colorable block, each empty slot gets a clone with a random
                // durability from 0 to 14 (nextInt(15) never returns 15). Any other spacer type
                // shares one instance across all slots.
                if ((spacer.getType() == Material.WOOL)
                        || (spacer.getType() == Material.STAINED_CLAY)
                        || (spacer.getType() == Material.STAINED_GLASS)
                        || (spacer.getType() == Material.STAINED_GLASS_PANE)) {
                    ItemStack item = spacer.clone();
                    item.setDurability((short) ThreadLocalRandom.current().nextInt(15));
                    contents[i] = item;
                } else {contents[i] = spacer;}
            }
        }
        return contents;
    }
    public Player getCreator(){return creator == null ? null : Bukkit.getPlayer(creator);}
    public Player getOpponent(){return opponent == null ? null : Bukkit.getPlayer(opponent);}
    public CoinFlip getFlip() {return flip;}
    /**
     * The creator gets the flip's type and the opponent gets the opposite side. Anyone else, or a
     * type that is neither side, gets null. Both players must be online, because the lookups are
     * dereferenced directly.
     */
    public WinnerUtils.WinnerType getSide(Player player) {
        if (getCreator().equals(player)) {return flip.getType();}
        if (getOpponent().equals(player)) {
            if (flip.getType() == WinnerUtils.WinnerType.HEADS) {return WinnerUtils.WinnerType.TAILS;}
            if (flip.getType() == WinnerUtils.WinnerType.TAILS) {return WinnerUtils.WinnerType.HEADS;}
        }
        return null;
    }
    /**
     * The creator wins when the drawn side equals the side they chose; otherwise the opponent
     * wins.
     */
    private Player getWinner(WinnerUtils.WinnerType winnerType) {
        return flip.getType() == winnerType ? getCreator() : getOpponent();
    }
}
