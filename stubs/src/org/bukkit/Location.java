/* Stand-in for Bukkit's Location: players here have no place in a world. */
package org.bukkit;

public class Location {}
