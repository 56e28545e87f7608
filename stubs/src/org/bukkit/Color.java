/* Stand-in for Bukkit's Color: only named as a parameter type by the plug-in. */
package org.bukkit;

public final class Color {}
