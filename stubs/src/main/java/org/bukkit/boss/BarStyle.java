// Stand-in for Bukkit's boss bar styles (not the real one).
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
