/* Stand-in for Bukkit's Player: a console player whose messages and sounds print as "[name] ...". */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {

    private final String name;
    private final UUID id;
    private final boolean op;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private InventoryView view;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
    public String getName() {return name;}
    public UUID getUniqueId() {return id;}
    public boolean isOp() {return op;}
    @Override
    public boolean hasPermission(String permission) {return op;}
    @Override
    public void sendMessage(String message) {System.out.println("[" + name + "] " + ChatColor.stripColor(message));}
    public void playSound(Location location, Sound sound, float volume, float pitch) {System.out.println("[" + name + "] (sound " + sound + ")");}
    public Location getLocation() {return new Location();}
    public boolean performCommand(String line) {
        String[] words = line.split(" ");
        PluginCommand command = Bukkit.getPluginCommand(words[0]);
        return command != null && command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
    public boolean hasMetadata(String key) {return metadata.containsKey(key);}
    public void setMetadata(String key, FixedMetadataValue value) {metadata.put(key, value);}
    public void removeMetadata(String key, Plugin plugin) {metadata.remove(key);}
    public InventoryView getOpenInventory() {return view;}
    /**
     * No InventoryOpenEvent is fired here, unlike Bukkit.
     */
    public void openInventory(Inventory inventory) {closeInventory(); view = new InventoryView(inventory);}
    public void closeInventory() {
        if (view == null) {return;}
        Inventory closed = view.getTopInventory();
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }
    /** Windows are read as they are here, so there is nothing to send. */
    public void updateInventory() {}
}
