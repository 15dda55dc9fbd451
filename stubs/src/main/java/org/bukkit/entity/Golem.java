// Stand-in for Bukkit's Golem entity type (not the real one).
package org.bukkit.entity;

public interface Golem extends Entity {
}
