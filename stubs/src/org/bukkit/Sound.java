/* Stand-in for Bukkit 1.8's Sound: the sounds the plug-in and its config.yml name. */
package org.bukkit;

public enum Sound {CLICK, LEVEL_UP, NOTE_PLING, ZOMBIE_INFECT}
