// Stand-in for Bukkit's WaterMob entity type (not the real one).
package org.bukkit.entity;

public interface WaterMob extends Entity {
}
