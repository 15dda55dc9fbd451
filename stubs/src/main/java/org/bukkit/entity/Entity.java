// Stand-in for a Bukkit entity (not the real one).
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    World getWorld();

    Location getLocation();

    EntityType getType();

    String getCustomName();

    void setCustomName(String name);

    List<Entity> getPassengers();

    void remove();
}
