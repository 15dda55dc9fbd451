// Stand-in for Bukkit's CreatureSpawnEvent (not the real one).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    public CreatureSpawnEvent(Entity entity) {
        super(entity);
    }
}
