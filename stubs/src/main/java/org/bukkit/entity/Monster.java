// Stand-in for Bukkit's Monster entity type (not the real one).
package org.bukkit.entity;

public interface Monster extends Entity {
}
