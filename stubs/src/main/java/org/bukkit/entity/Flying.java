// Stand-in for Bukkit's Flying entity type (not the real one).
package org.bukkit.entity;

public interface Flying extends Entity {
}
