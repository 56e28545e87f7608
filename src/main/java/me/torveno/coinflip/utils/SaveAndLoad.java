/*
 * Persists the coin-flip listings across restarts in data/saves.yml under the plugin's data
 * folder. saveList writes each listing under saves.<index> and empties the in-memory list once the
 * file is saved, while loadList appends the stored listings back to the manager's list and deletes
 * the file. Any exception in either method is swallowed without logging.
 */
package me.torveno.coinflip.utils;

import com.google.common.io.Files;

import java.io.File;
import java.util.Set;

import me.torveno.coinflip.Main;
import me.torveno.coinflip.flip.CoinFlip;
import me.torveno.coinflip.flip.CoinFlipManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SaveAndLoad {
    public static void loadList() {
        try {
            File saves = new File(Main.getInstance().getDataFolder(), "data/saves.yml");
            Files.createParentDirs(saves);
            if (saves.exists()) {
                FileConfiguration config = YamlConfiguration.loadConfiguration(saves);
                if (config.isConfigurationSection("saves")) {
                    Set<String> keys = config.getConfigurationSection("saves").getKeys(false);
                    for (String key : keys) {
                        CoinFlip flip = CoinFlip.deserialize(config.getConfigurationSection("saves." + key).getValues(true));
                        // Entries that deserialize without a creator are skipped rather than
                        // listed.
                        if (flip.getCreator() == null) continue;
                        CoinFlipManager.getInstance().getAllListings().add(flip);
                    }
                    // The file is deleted only when a saves section was present; a file without
                    // one stays on disk.
                    saves.delete();
                }
            }
        } catch (Exception e) {
            return;
        }
    }
    public static void saveList() {
        try {
            if (!CoinFlipManager.getInstance().getAllListings().isEmpty()) {
                File saves = new File(Main.getInstance().getDataFolder(), "data/saves.yml");
                Files.createParentDirs(saves);
                // An existing file is deleted and the method calls itself, so the new file is
                // written from an empty configuration instead of being merged with old keys.
                if (!saves.exists()) {
                    FileConfiguration config = YamlConfiguration.loadConfiguration(saves);
                    for (int i = 0; i < CoinFlipManager.getInstance().getAllListings().size(); ++i) {
                        CoinFlip flip = CoinFlipManager.getInstance().getAllListings().get(i);
                        // Keys follow list order, so three listings become saves.0, saves.1 and
                        // saves.2.
                        config.set("saves." + Integer.toString(i), flip.serialize());
                    }
                    config.save(saves);
                    CoinFlipManager.getInstance().getAllListings().clear();
                } else {
                    saves.delete();
                    SaveAndLoad.saveList();
                }
            } else {
                // With no listings, any leftover file is removed so a later load finds nothing to
                // restore.
                File saves = new File(Main.getInstance().getDataFolder(), "data/saves.yml");
                if (saves.exists()) {
                    saves.delete();
                }
            }
        } catch (Exception e) {
            return;
        }
    }

}
