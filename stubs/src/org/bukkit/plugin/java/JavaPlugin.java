/* Stand-in for Bukkit's JavaPlugin: data folder, config.yml, logger and the plug-in's commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server before onEnable, as Bukkit's plug-in loader does. */
    public final void init(File dataFolder) {this.dataFolder = dataFolder;}
    public void onEnable() {}
    public void onDisable() {}
    public File getDataFolder() {return dataFolder;}
    public Logger getLogger() {return Logger.getLogger(dataFolder.getName());}
    public PluginCommand getCommand(String name) {return Bukkit.getPluginCommand(name);}
    public FileConfiguration getConfig() {
        if (config == null) {reloadConfig();}
        return config;
    }
    /**
     * The jar's config.yml is not attached as defaults here, so a key missing from the file reads
     * as null, unlike Bukkit's reloadConfig.
     */
    public void reloadConfig() {config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));}
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {return;}
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {throw new UncheckedIOException(e);}
    }
}
