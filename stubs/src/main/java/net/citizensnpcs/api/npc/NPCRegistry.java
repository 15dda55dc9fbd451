// Stand-in for Citizens' NPC registry (not the real one): the entities registered as NPCs.
package net.citizensnpcs.api.npc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;

public class NPCRegistry {
    private final Set<Entity> npcs = ConcurrentHashMap.newKeySet();

    public void register(Entity entity) {
        npcs.add(entity);
    }

    /** The NPC's entity, or null for an entity that is no NPC. */
    public Entity getNPC(Entity entity) {
        // Returns the entity itself in this stub; Citizens returns an NPC.
        return npcs.contains(entity) ? entity : null;
    }
}
