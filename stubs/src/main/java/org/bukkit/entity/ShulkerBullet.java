// Stand-in for Bukkit's ShulkerBullet entity type (not the real one).
package org.bukkit.entity;

public interface ShulkerBullet extends Entity {
}
