// Stand-in for Bukkit's Painting entity type (not the real one).
package org.bukkit.entity;

public interface Painting extends Entity {
}
