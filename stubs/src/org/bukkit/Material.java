/* Stand-in for Bukkit 1.8's Material: the items the plug-in and its config.yml use, with their ids. */
package org.bukkit;

public enum Material {
    AIR(0), WOOL(35), STAINED_GLASS(95), STAINED_CLAY(159), STAINED_GLASS_PANE(160), ARROW(262), BOOK(340), SKULL_ITEM(397);

    private final int id;

    Material(int id) {this.id = id;}
    public int getId() {return id;}
}
