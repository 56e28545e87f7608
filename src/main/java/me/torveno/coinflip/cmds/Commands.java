/*
 * Handles /coinflip for players only: no arguments opens page 1 of the games GUI, "reload" reloads
 * the config for admins, "remove <id|all>" deletes the sender's own listings, and "create <price>
 * <side>" checks the bet and registers a new CoinFlip. Every branch returns true, so Bukkit never
 * prints the registered usage text. Anything that matches no form shows the help list.
 */
package me.torveno.coinflip.cmds;

import java.util.List;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipManager;
import me.torveno.coinflip.listeners.CoinFlipGUI;
import me.torveno.coinflip.listeners.CoinFlipHolder;
import me.torveno.coinflip.utils.MoneyUtils;
import me.torveno.coinflip.utils.WinnerUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!cmd.getName().equalsIgnoreCase("coinflip")) {return true;}
        // Console and command-block senders are ignored silently, because every action needs a
        // Player.
        if (!(sender instanceof Player)) {return true;}
        Player p = (Player) sender;
        if (args.length == 0) {CoinFlipGUI.getInstance().openInventory(p, 1); return true;}
        if (args.length == 1) {
            if (!args[0].equalsIgnoreCase("reload")) {help(p); return true;}
            // A player without the admin permission gets no message at all.
            if (!p.hasPermission("coinflip.admin")) {return true;}
            Main.getInstance().reloadConfig();
            // Closes every open CoinFlipHolder GUI and clears each player's "coin_flip" metadata,
            // so no one keeps a view or a flag built from the old config.
            for (Player player : Bukkit.getOnlinePlayers()) {
                if ((player.getOpenInventory() != null)
                        && (player.getOpenInventory().getTopInventory().getHolder() instanceof CoinFlipHolder)) {
                    player.closeInventory();
                }
                if (player.hasMetadata("coin_flip")) {player.removeMetadata("coin_flip", Main.getInstance());}
            }
            p.sendMessage(Main.getInstance().getMessage("reload"));
            return true;
        }
        if (args.length == 2) {
            if (!args[0].equalsIgnoreCase("remove")) {help(p); return true;}
            if (args[1].equalsIgnoreCase("all")) {
                // A null list is treated as the player having no games.
                List<CoinFlip> list = CoinFlipManager.getInstance().getListings(p);
                if (list == null) {p.sendMessage(Main.getInstance().getMessage("no-games")); return true;}
                for (int i = 0; i < list.size(); i++) {list.get(i).delete();}
                p.sendMessage(Main.getInstance().getMessage("remove-all"));
                return true;
            }
            int number = 0;
            // All non-digits are stripped first, so "#3" parses as 3. Input with no digits becomes
            // an empty string, and a value too large for an int also throws; both are reported as
            // invalid-id.
            try {number = Integer.parseInt(args[1].replaceAll("\\D+", ""));}
            catch (NumberFormatException ex) {p.sendMessage(Main.getInstance().getMessage("invalid-id")); return true;}
            List<CoinFlip> list = CoinFlipManager.getInstance().getListings(p);
            if (list == null) {p.sendMessage(Main.getInstance().getMessage("no-games")); return true;}
            // Ids are 1-based positions in the player's own list. With 3 listings, "0" and "4"
            // both fail and %max% shows 3.
            if (number < 1 || list.size() < number) {
                p.sendMessage(Main.getInstance().getMessage("remove-failed")
                        .replace("%max%", Integer.toString(list.size()))
                );
                return true;
            }
            // Converts the 1-based id to a list index.
            CoinFlip flip = list.get(number-1);
            if (flip == null) {return true;}
            flip.delete();
            p.sendMessage(Main.getInstance().getMessage("remove-success"));
            return true;
        }
        if (args.length == 3) {
            if (!args[0].equalsIgnoreCase("create")) {help(p); return true;}
            double bet = 0;
            // Keeps only digits and dots, so "$1,000.50" parses as 1000.5. Input like "1.2.3", or
            // input with no digits, throws and is reported as invalid-price.
            try {bet = Double.parseDouble(args[1].replaceAll("[^\\d.]+", ""));}
            catch (NumberFormatException ex) {p.sendMessage(Main.getInstance().getMessage("invalid-price")); return true;}
            if (bet < Main.getInstance().getConfig().getDouble("options.min-bet")) {
                p.sendMessage(Main.getInstance().getMessage("min-bet").replace("%min%",
                        MoneyUtils.format(Main.getInstance().getConfig().getDouble("options.min-bet"))));
                return true;
            }
            // Only compares the balance with the bet; nothing is withdrawn in this method.
            if (Main.getInstance().getEconomy().getBalance(p) < bet) {
                p.sendMessage(Main.getInstance().getMessage("create-failed-money"));
                return true;
            }
            List<CoinFlip> list = CoinFlipManager.getInstance().getListings(p);
            // A max-flips value of 0 turns the cap off. The +1 counts the flip being created, so
            // with max 3 and 3 existing listings the request is refused; a null list always
            // passes.
            if (Main.getInstance().getConfig().getInt("options.max-flips") != 0) {
                if ((list != null) && (list.size() + 1 > Main.getInstance().getConfig().getInt("options.max-flips"))) {
                    p.sendMessage(Main.getInstance().getMessage("max-flips").replace("%max%",
                            Integer.toString(Main.getInstance().getConfig().getInt("options.max-flips"))));
                    return true;
                }
            }
            // A null type means args[2] named no known side.
            WinnerUtils.WinnerType type = WinnerUtils.getByName(args[2]);
            if (type == null) {p.sendMessage(Main.getInstance().getMessage("create-failed-type"));return true;}
            CoinFlip.of(new CoinFlip(p, bet, type));
            p.sendMessage(Main.getInstance().getMessage("create-success").replace("%bet%", MoneyUtils.format(bet)));
            return true;
        }
        help(p);
        return true;
    }
    /**
     * The reload line is shown only to senders with the admin permission.
     */
    private void help(CommandSender sender) {
        sender.sendMessage(Main.getInstance().getSecondary() + "CoinFlip Commands:");
        sender.sendMessage(Main.getInstance().getPrimary() + "/coinflip - Open games Inventory.");
        sender.sendMessage(Main.getInstance().getPrimary() + "/coinflip create <price> <heads|tails> - Create a Coin Flip.");
        sender.sendMessage(Main.getInstance().getPrimary() + "/coinflip remove <id|all> - Remove a Coin Flip.");
        if (sender.hasPermission("coinflip.admin")) {
            sender.sendMessage(Main.getInstance().getPrimary() + "/coinflip reload - Reload the plugin.");
        }
    }
}
