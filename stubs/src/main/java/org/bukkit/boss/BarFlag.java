// Stand-in for Bukkit's boss bar flags (not the real one).
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY
}
