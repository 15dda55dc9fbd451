// Stand-in for the MythicMobs plug-in (not the real one): the entities it has spawned as mythic mobs.
package io.lumine.xikage.mythicmobs;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin {
    private static MythicMobs instance;
    public final Set<Entity> mobs = ConcurrentHashMap.newKeySet();

    public MythicMobs() {
        instance = this;
    }

    public static MythicMobs inst() {
        return instance;
    }
}
