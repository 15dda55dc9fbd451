// Stand-in for Bukkit's Fireball entity type (not the real one).
package org.bukkit.entity;

public interface Fireball extends Entity {
}
