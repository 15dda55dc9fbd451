// Stand-in (not Bukkit's): the state behind every entity of the stand-in server. Entities other than
// players are proxies of their type's interface that hand each call to this state.
package org.bukkit.entity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class StandInEntity implements Entity, InvocationHandler {
    private Entity self = this;
    private final EntityType type;
    private final Location location;
    private volatile String customName;
    private volatile ItemStack itemStack;

    protected StandInEntity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public static Entity create(EntityType type, Location location) {
        StandInEntity state = new StandInEntity(type, location);
        state.self = (Entity) Proxy.newProxyInstance(Entity.class.getClassLoader(),
                new Class<?>[]{type.getEntityClass()}, state);
        return state.self;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("equals")) return proxy == args[0];
        if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
        try {
            return StandInEntity.class.getMethod(method.getName(), method.getParameterTypes()).invoke(this, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        // The stored Location itself is returned, not a fresh copy as Bukkit gives, though this
        // stub's Location has no setters.
        return location;
    }

    public EntityType getType() {
        return type;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public List<Entity> getPassengers() {
        // This is always empty here, while Bukkit lists the entities riding this one.
        return new ArrayList<>();
    }

    public void remove() {
        if (!Bukkit.getServer().isPrimaryThread()) throw new IllegalStateException("Asynchronous entity remove!");
        getWorld().entities.remove(self);
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public String toString() {
        return type + "@" + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }
}
