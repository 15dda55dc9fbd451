// Stand-in for Bukkit's ExperienceOrb entity type (not the real one).
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
}
