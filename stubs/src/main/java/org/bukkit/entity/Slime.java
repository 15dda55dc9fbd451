// Stand-in for Bukkit's Slime entity type (not the real one).
package org.bukkit.entity;

public interface Slime extends Entity {
}
