// Stand-in for a Bukkit world (not the real one): holds its entities; spawning fires the spawn events.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.StandInEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    public final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).collect(Collectors.toList());
    }

    /** The entities inside the box of half-sizes x, y, z around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        // Checks positions only; Bukkit checks bounding boxes, catching entities that overlap the
        // edge.
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= x
                && Math.abs(e.getLocation().getY() - location.getY()) <= y
                && Math.abs(e.getLocation().getZ() - location.getZ()) <= z).collect(Collectors.toList());
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(StandInEntity.create(type, location));
    }

    public Item dropItem(Location location, ItemStack itemStack) {
        Item item = (Item) StandInEntity.create(EntityType.DROPPED_ITEM, location);
        item.setItemStack(itemStack);
        return (Item) spawn(item);
    }

    /** As a server does, the spawn event is fired before the entity is added to the world. */
    private Entity spawn(Entity entity) {
        EntitySpawnEvent event = entity instanceof Item ? new ItemSpawnEvent((Item) entity)
                : entity.getType().isAlive() ? new CreatureSpawnEvent(entity) : new EntitySpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        // Always added; a cancelled Bukkit spawn event prevents it.
        entities.add(entity);
        return entity;
    }
}
