// Stand-in for Bukkit's Arrow entity type (not the real one).
package org.bukkit.entity;

public interface Arrow extends Entity {
}
