// Stand-in for Bukkit's ItemFrame entity type (not the real one).
package org.bukkit.entity;

public interface ItemFrame extends Entity {
}
