/* Stand-in for the Minecraft server that loads this plug-in. It reads plugin.yml from the class path, gives the
 * main class its data folder plugins/<name>, a Vault economy and the Essentials plug-in, enables it, and then plays
 * console lines from standard input: "<player> join [op]", "<player> money <amount>", "<player> /<command>",
 * "<player> click <slot>", "<player> close", "<player> show", "<player> quit", "<player> kick", "tick <n>",
 * "reload" and "stop". */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.earth2me.essentials.Essentials;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleServer {

    private final File pluginsFolder;
    private final Map<String, Object> description;
    private final Bank bank = new Bank();
    private JavaPlugin plugin;

    public ConsoleServer(File pluginsFolder) throws ReflectiveOperationException {
        this.pluginsFolder = pluginsFolder;
        description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        Bukkit.players.clear();
        Bukkit.commands.clear();
        Bukkit.scheduler = new BukkitScheduler();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.servicesManager = new ServicesManager();
        Bukkit.servicesManager.register(Economy.class, bank);
        Bukkit.pluginManager.addPlugin("Essentials", new Essentials());
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            Bukkit.commands.put(name.toString(), new PluginCommand(name.toString()));
        }
        enable();
    }
    private void enable() throws ReflectiveOperationException {
        plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, description.get("name").toString()));
        plugin.onEnable();
    }
    public void stop() {
        plugin.onDisable();
        Bukkit.scheduler.cancelTasks(plugin);
        Bukkit.pluginManager.unregisterAll();
    }
    public void run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +", 2);
        String[] action = words.length > 1 ? words[1].split(" +") : new String[] {""};
        Player player = Bukkit.getPlayer(words[0]);
        if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(action[0]); i > 0; i--) {Bukkit.scheduler.tick();}
        } else if (words[0].equals("reload")) {
            // Plug-in classes are not loaded anew, so static fields keep their values across this
            // reload, whereas Bukkit's reload loads plug-ins again through new class loaders.
            stop();
            enable();
        } else if (action[0].equals("join")) {
            // No PlayerJoinEvent is fired here, whereas a Bukkit server calls one for each player
            // who joins.
            Player joined = new Player(words[0], action.length > 1 && action[1].equals("op"));
            Bukkit.players.put(joined.getUniqueId(), joined);
        } else if (player == null) {
            if (!words[0].isEmpty()) {System.out.println(words[0] + " is not online");}
        } else if (action[0].startsWith("/")) {
            if (!player.performCommand(words[1].substring(1))) {System.out.println("[" + words[0] + "] Unknown command.");}
        } else if (action[0].equals("money")) {
            bank.depositPlayer(player, Double.parseDouble(action[1]));
        } else if (action[0].equals("click")) {
            if (player.getOpenInventory() == null) {return;}
            Inventory top = player.getOpenInventory().getTopInventory();
            Bukkit.pluginManager.callEvent(new InventoryClickEvent(player, top, Integer.parseInt(action[1])));
        } else if (action[0].equals("close")) {
            player.closeInventory();
        } else if (action[0].equals("show")) {
            show(player);
        } else if (action[0].equals("quit") || action[0].equals("kick")) {
            // A kick fires only PlayerKickEvent here, while on a Bukkit server the kicked player's
            // disconnect also fires PlayerQuitEvent.
            Bukkit.pluginManager.callEvent(action[0].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
            Bukkit.players.remove(player.getUniqueId());
        } else {
            System.out.println("Unknown line: " + line);
        }
    }
    private void show(Player player) {
        System.out.println(player.getName() + " has " + bank.getBalance(player));
        if (player.getOpenInventory() == null) {return;}
        Inventory inventory = player.getOpenInventory().getTopInventory();
        System.out.println(player.getName() + " sees " + ChatColor.stripColor(inventory.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) {continue;}
            ItemMeta meta = item.getItemMeta();
            System.out.println("  " + slot + ": " + item.getType() + ":" + item.getDurability()
                    + (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "")
                    + (meta.hasLore() ? " " + ChatColor.stripColor(meta.getLore().toString()) : "")
                    + (meta instanceof SkullMeta ? " head " + ((SkullMeta) meta).getOwner() : ""));
        }
    }
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {server.run(line);} catch (Exception e) {e.printStackTrace();}
        }
        server.stop();
    }

    /** Vault's economy as an economy plug-in provides it: each player's balance. */
    private static final class Bank implements Economy {

        private final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public double getBalance(Player player) {return balances.getOrDefault(player.getUniqueId(), 0.0);}
        @Override
        public void withdrawPlayer(Player player, double amount) {depositPlayer(player, -amount);}
        @Override
        public void depositPlayer(Player player, double amount) {balances.put(player.getUniqueId(), getBalance(player) + amount);}
    }
}
