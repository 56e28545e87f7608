/* Stand-in for Bukkit's static access to the server; ConsoleServer fills and resets it. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    static final Map<UUID, Player> players = new LinkedHashMap<>();
    static final Map<String, PluginCommand> commands = new HashMap<>();
    static BukkitScheduler scheduler;
    static PluginManager pluginManager;
    static ServicesManager servicesManager;

    private Bukkit() {}
    public static Collection<Player> getOnlinePlayers() {return new ArrayList<>(players.values());}
    public static Player getPlayer(UUID id) {return players.get(id);}
    public static Player getPlayer(String name) {
        // Only a full, case-insensitive name matches in this stub, while Bukkit's
        // getPlayer(String) also accepts the start of an online player's name.
        for (Player player : players.values()) {if (player.getName().equalsIgnoreCase(name)) {return player;}}
        return null;
    }
    public static PluginCommand getPluginCommand(String name) {return commands.get(name.toLowerCase());}
    public static BukkitScheduler getScheduler() {return scheduler;}
    public static PluginManager getPluginManager() {return pluginManager;}
    public static ServicesManager getServicesManager() {return servicesManager;}
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {return new Inventory(holder, size, title);}
}
