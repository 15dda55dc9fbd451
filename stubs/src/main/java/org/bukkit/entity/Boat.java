// Stand-in for Bukkit's Boat entity type (not the real one).
package org.bukkit.entity;

public interface Boat extends Entity {
}
