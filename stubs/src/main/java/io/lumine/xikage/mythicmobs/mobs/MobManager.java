// Stand-in for MythicMobs' mob manager (not the real one).
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.MythicMobs;

import org.bukkit.entity.Entity;

public class MobManager {
    private final MythicMobs plugin;

    public MobManager(MythicMobs plugin) {
        this.plugin = plugin;
    }

    /** The mythic mob's entity, or null for an entity that is no mythic mob. */
    public Entity getMythicMobInstance(Entity entity) {
        // Returns the entity itself in this stub; MythicMobs returns an ActiveMob.
        return plugin.mobs.contains(entity) ? entity : null;
    }
}
