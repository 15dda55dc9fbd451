// Stand-in for Bukkit's Material (not the real one): a few item types.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, DIAMOND, DIAMOND_SWORD, GOLD_INGOT, PAPER, ARROW, BOOK
}
