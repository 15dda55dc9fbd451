// Stand-in for Bukkit's FallingBlock entity type (not the real one).
package org.bukkit.entity;

public interface FallingBlock extends Entity {
}
