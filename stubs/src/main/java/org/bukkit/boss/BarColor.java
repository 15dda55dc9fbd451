// Stand-in for Bukkit's boss bar colours (not the real one).
package org.bukkit.boss;

public enum BarColor {
    RED
}
