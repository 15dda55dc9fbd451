// Stand-in for Bukkit's NPC entity type (not the real one).
package org.bukkit.entity;

public interface NPC extends Entity {
}
