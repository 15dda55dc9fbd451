// Stand-in for Bukkit's Animals entity type (not the real one).
package org.bukkit.entity;

public interface Animals extends Entity {
}
