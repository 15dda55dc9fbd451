// Stand-in for Bukkit's Minecart entity type (not the real one).
package org.bukkit.entity;

public interface Minecart extends Entity {
}
