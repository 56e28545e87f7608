/* Stand-in for the Essentials plug-in: only its item database. */
package com.earth2me.essentials;

import org.bukkit.plugin.Plugin;

public class Essentials implements Plugin {

    private final ItemDb itemDb = new ItemDb();

    public ItemDb getItemDb() {return itemDb;}
}
