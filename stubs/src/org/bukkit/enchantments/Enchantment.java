/* Stand-in for Bukkit's Enchantment: a few enchantments, found by their Bukkit names. */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

    static {for (String name : new String[] {"ARROW_INFINITE", "DAMAGE_ALL", "DIG_SPEED", "DURABILITY", "LUCK"}) {BY_NAME.put(name, new Enchantment());}}

    private Enchantment() {}
    public static Enchantment getByName(String name) {return BY_NAME.get(name);}
}
