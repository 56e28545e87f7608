/*
 * Sets up a coin-flip plug-in when Bukkit enables it: it keeps itself in a static field, writes
 * config.yml if it is missing, and looks up the Vault Economy service and the Essentials plug-in.
 * It then registers the coinflip command executor and two event listeners and initialises the
 * CoinFlipManager, which is saved again on disable. Its helpers read message text, colors and
 * sound names from the config.
 */
package me.torveno.coinflip;

import com.earth2me.essentials.Essentials;

import me.torveno.coinflip.cmds.Commands;
import me.torveno.coinflip.flip.CoinFlipManager;
import me.torveno.coinflip.listeners.CoinFlipGUI;
import me.torveno.coinflip.listeners.Listeners;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;
    private Economy economy;
    private Essentials ess;

    public static Main getInstance() {return instance;}

    @Override
    public void onEnable() {
        // Set first so that code run by the steps below can already reach the plug-in through
        // getInstance.
        instance = this;
        saveDefaultConfig();
        // Bukkit's ServicesManager.load gives null when no Economy provider is registered, so
        // getEconomy can return null.
        economy = Bukkit.getServicesManager().load(Economy.class);
        ess = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
        getCommand("coinflip").setExecutor(new Commands());
        Bukkit.getPluginManager().registerEvents(CoinFlipGUI.getInstance(), this);
        Bukkit.getPluginManager().registerEvents(new Listeners(), this);
        CoinFlipManager.getInstance().init();
    }
    @Override
    public void onDisable() {CoinFlipManager.getInstance().save();}
    public Economy getEconomy() {return economy;}
    public Essentials getEss() {return ess;}
    public String getMessage(String key) {return format(getConfig().getString("messages." + key));}
    public String getPrimary() {return format(getConfig().getString("colors.primary"));}
    public String getSecondary() {return format(getConfig().getString("colors.secondary"));}
    /**
     * Turns each '&' plus color code into Minecraft's section-sign form, so "&aHi" shows "Hi" in
     * green.
     */
    public String format(String text) {return ChatColor.translateAlternateColorCodes('&', text);}
    public void playSound(Player player, String key) {
        // Sound.valueOf throws IllegalArgumentException when the configured name is not a Sound
        // constant; the sound plays at the player's own location with volume and pitch 1.
        player.playSound(player.getLocation(), Sound.valueOf(getConfig().getString("sounds." + key)), 1f, 1f);
    }
}
