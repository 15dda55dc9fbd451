// Stand-in for Bukkit's Snowball entity type (not the real one).
package org.bukkit.entity;

public interface Snowball extends Entity {
}
