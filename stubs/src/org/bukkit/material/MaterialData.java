/* Stand-in for Bukkit's MaterialData: only named as a parameter type by the plug-in. */
package org.bukkit.material;

public class MaterialData {}
