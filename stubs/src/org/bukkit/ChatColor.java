/* Stand-in for Bukkit's ChatColor: the two colour-code helpers the plug-in calls. */
package org.bukkit;

public final class ChatColor {

    private ChatColor() {}
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) > -1) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
    public static String stripColor(String text) {return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");}
}
