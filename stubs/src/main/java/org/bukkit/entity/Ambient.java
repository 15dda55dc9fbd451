// Stand-in for Bukkit's Ambient entity type (not the real one).
package org.bukkit.entity;

public interface Ambient extends Entity {
}
