/*
 * Static helpers over the Bukkit world list: collecting entities near a point or per world, and
 * counting online players as strings.
 */
package me.dz.dreamcleaner.Manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class WorldManager {
    /**
     * With the uranium flag, every entity in the world is scanned and kept when its straight-line
     * distance is at most aoe, which gives a sphere. Otherwise, Bukkit's getNearbyEntities returns
     * a box extending aoe on each axis, which also holds corners beyond that distance. A null
     * location or world yields an empty list.
     */
    public static Collection<Entity> getNearbyEntities(Location location, double aoe){
        if (location!=null){
            final World world = location.getWorld();
            if (world!=null){
                if (DreamCleaner.uranium){
                    ArrayList<Entity> entities=new ArrayList<Entity>();
                    for (Entity entity : world.getEntities()) {
                        if (entity.getLocation().distance(location)<=aoe) entities.add(entity);
                    }
                    return entities;
                }else {
                    return world.getNearbyEntities(location,aoe,aoe,aoe);
                }
            }
        }
        return new ArrayList<Entity>();
    }

    /**
     * Snapshot of entities per world. Each list is a new ArrayList, so callers may remove entities
     * while iterating. Worlds whose name is in blackWorld are omitted.
     */
    public static HashMap<World, ArrayList<Entity>> getEntities(ArrayList<String> blackWorld){
        HashMap<World,ArrayList<Entity>> map=new HashMap<World,ArrayList<Entity>>();
        for (World world : Bukkit.getWorlds()) {
           if (blackWorld.contains(world.getName())) continue;
                map.put(world, new ArrayList<Entity>(world.getEntities()));

        }
        return map;
    }

    public static String getOnline(){
        return Bukkit.getOnlinePlayers().size()+"";
    }

    /**
     * Counts online players who are not operators; getOnline counts everyone.
     */
    public  static String getPlayers(){
        int i=0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.isOp()) continue;
            i++;
        }
        return i+"";
    }
}
