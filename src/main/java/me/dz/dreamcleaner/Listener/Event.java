/*
 * Watches entity spawns for crowding and, when too many entities sit near a new spawn, clears the
 * removable ones around it and announces the result. A spawn runs the item check, the mob check,
 * or both, as the dense and gather settings allow. A check that finds at least the configured
 * count nearby marks the chunk in a static list and schedules a task one tick later. That task
 * unmarks the chunk, removes the spawned entity if it qualifies, recounts, and hands the
 * neighbours to runItem or runMobs. Those remove matching entities, then a tick later broadcast if
 * the area really shrank and log when logging is on.
 */
package me.dz.dreamcleaner.Listener;

import java.util.ArrayList;
import java.util.Collection;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Manager.ItemType;
import me.dz.dreamcleaner.Manager.MobsType;
import me.dz.dreamcleaner.Manager.WorldManager;
import me.dz.dreamcleaner.Utils.LogUtils;
import me.dz.dreamcleaner.Utils.MsgUtils;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Event implements Listener {

    /**
     * Holds chunks with a pending check. A chunk stays listed from the moment a check fires until
     * its delayed task starts, so further spawns there in that tick schedule nothing more.
     */
    public static ArrayList<Chunk> items = new ArrayList<>();
    public static ArrayList<Chunk> mobs = new ArrayList<>();

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {
        if (DreamCleaner.denseEnable) checkItem(e.getEntity());
        if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
    }

    /**
     * Runs the same two checks for item and creature spawn events.
     */
    public static class Spawn implements Listener {

        @EventHandler
        public void onSpawn(ItemSpawnEvent e) {
            if (DreamCleaner.denseEnable) checkItem(e.getEntity());
            if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
        }

        @EventHandler
        public void onSpawn(CreatureSpawnEvent e) {
            if (DreamCleaner.denseEnable)  checkItem(e.getEntity());
            if (DreamCleaner.gatherEnable) checkMobs(e.getEntity());
        }
    }

    public static void checkMobs(Entity entity){
        World world = entity.getWorld();
        Location loc = entity.getLocation();
        Chunk chunk = loc.getChunk();
        Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope);
        // All three conditions must hold: the world is not in gatherBlackWorld, no check is
        // pending for this chunk, and the count reaches the threshold. For example, gatherAmount
        // 20 fires with 20 nearby entities but not with 19. The nearby count is taken even in
        // listed worlds.
        if (!DreamCleaner.gatherBlackWorld.contains(world.getName()) && !mobs.contains(chunk) && entities.size() >= DreamCleaner.gatherAmount) {
            mobs.add(chunk);
            new BukkitRunnable(){
                @Override
                public void run() {
                    // The captured location's chunk is the one added above. Clearing the pending
                    // mark first lets the next crowded spawn there trigger again.
                    mobs.remove(loc.getChunk());
                    // The spawned entity itself is removed first when it qualifies; its neighbours
                    // are then counted afresh after the tick has passed.
                    if (canMobsClear(entity)) {
                        entity.remove();
                    }
                    Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope);
                    // With gatherAsync set, runMobs is queued with runTask for a later tick on the
                    // server thread, rather than run inside this task.
                    if (DreamCleaner.gatherAsync) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                runMobs(entity, entities);
                            }
                        }.runTask(DreamCleaner.pl);
                    } else runMobs(entity, entities);
                }
            }.runTaskLater(DreamCleaner.pl, 1L);
        }
    }

    /**
     * Same flow as checkMobs, using the dense settings, the items list and canItemClear.
     */
    public static void checkItem(Entity entity){
        World world = entity.getWorld();
        Location loc = entity.getLocation();
        Chunk chunk = loc.getChunk();
        Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope);
        if (!DreamCleaner.denseBlackWorld.contains(world.getName()) && !items.contains(chunk) && entities.size() >= DreamCleaner.denseAmount) {
            items.add(chunk);
            new BukkitRunnable(){
                @Override
                public void run() {
                    items.remove(loc.getChunk());
                    if (canItemClear(entity)) {
                        entity.remove();
                    }
                    Collection<Entity> entities = WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope);
                    if (DreamCleaner.denseAsync) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                runItem(entity, entities);
                            }
                        }.runTask(DreamCleaner.pl);
                    } else runItem(entity, entities);
                }
            }.runTaskLater(DreamCleaner.pl, 1L);
        }
    }

    /**
     * Removes each entity in the given collection that canMobsClear accepts and counts them. It
     * also collects the players in the collection, by name, for the message and the log.
     */
    public static void runMobs(Entity source, Collection<Entity> entities){
        Location loc = source.getLocation();
        World world = loc.getWorld();
        assert world != null;
        ArrayList<Player> players = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // The size is taken before removal and includes players and kept entities; it is the
        // baseline for the later recount.
        int size = entities.size();
        int total = 0;
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                Player p = (Player) entity;
                players.add(p);
                builder.append(p.getName()).append(",");
            }
            if (canMobsClear(entity)) {
                total++;
                entity.remove();
            }
        }
        // Copied into a final local because the anonymous task below can only capture effectively
        // final variables.
        int finalTotal = total;
        new BukkitRunnable(){
            @Override
            public void run() {
                // The message goes out only if the fresh count around the same location is below
                // the starting size. If nothing was removed, or new entities replaced the removed
                // ones, nothing is announced.
                if (size > WorldManager.getNearbyEntities(loc, DreamCleaner.gatherScope).size()) {
                    // Placeholders are filled in order. For players "A,B," the text up to the last
                    // comma gives "A,B"; with no players the field is empty.
                    String msg = DreamCleaner.gatherMsg
                            .replace("<n>", finalTotal + "")
                            .replace("<prefix>", DreamCleaner.prefix)
                            .replace("<world>", world.getName())
                            .replace("<name>", MsgUtils.alias(world))
                            .replace("<xyz>", MsgUtils.getLocation(loc))
                            .replace("<players>",
                                    builder.lastIndexOf(",") == -1 ? "" : builder.subSequence(0, builder.lastIndexOf(","))
                            );
                    // The message is broadcast gatherRemind times; zero or a negative value sends
                    // none.
                    for (int i = DreamCleaner.gatherRemind; i > 0; i--) {
                        Bukkit.broadcastMessage(msg);
                    }
                }
                // Logging depends only on its own flags, not on whether the message was sent.
                if (DreamCleaner.logEnable && DreamCleaner.logGather){
                    LogUtils.saveGather(players, loc, finalTotal);
                }
            }
        }.runTaskLater(DreamCleaner.pl, 1L);
    }

    /**
     * Mirror of runMobs for items. canItemClear picks what goes, and denseScope, denseMsg,
     * denseRemind and logDense take the place of their gather counterparts.
     */
    public static void runItem(Entity source, Collection<Entity> entities){
        Location loc = source.getLocation();
        World world = loc.getWorld();
        assert world != null;
        ArrayList<Player> players = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        int size = entities.size();
        int total = 0;
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                Player p = (Player) entity;
                players.add(p);
                builder.append(p.getName()).append(",");
            }
            if (canItemClear(entity)) {
                total++;
                entity.remove();
            }
        }
        int finalTotal = total;
        new BukkitRunnable(){
            @Override
            public void run() {
                if (size > WorldManager.getNearbyEntities(loc, DreamCleaner.denseScope).size()) {
                    String msg = DreamCleaner.denseMsg
                            .replace("<n>", finalTotal + "")
                            .replace("<prefix>", DreamCleaner.prefix)
                            .replace("<world>", world.getName())
                            .replace("<name>", MsgUtils.alias(world))
                            .replace("<xyz>", MsgUtils.getLocation(loc))
                            .replace("<players>",
                                    builder.lastIndexOf(",") == -1 ? "" : builder.subSequence(0, builder.lastIndexOf(","))
                            );
                    for (int i = DreamCleaner.denseRemind; i > 0; i--) {
                        Bukkit.broadcastMessage(msg);
                    }
                }
                if (DreamCleaner.logEnable && DreamCleaner.logDense){
                    LogUtils.saveDense(players, loc, finalTotal);
                }
            }
        }.runTaskLater(DreamCleaner.pl, 1L);
    }

    /**
     * Returns true as soon as any configured ItemType accepts the entity; with an empty
     * denseCleaner list nothing qualifies.
     */
    public static boolean canItemClear(Entity entity){
        for (ItemType type : DreamCleaner.denseCleaner) {
            if (type.canClear(entity)) return true;
        }
        return false;
    }

    /**
     * The protections are checked first, and any match keeps the entity. Only an entity that
     * passes them all and is accepted by some MobsType in gatherCleaner is cleared.
     */
    public static boolean canMobsClear(Entity entity){
        // Each plugin flag is tested before its API is called, so Citizens or MythicMobs is only
        // queried when that flag is set.
        if (DreamCleaner.citizens && CitizensAPI.getNPCRegistry().getNPC(entity) != null) return false;
        if (DreamCleaner.mythicMobs && DreamCleaner.gatherMythic && DreamCleaner.mobManager.getMythicMobInstance(entity) != null) return false;
        if (entity instanceof Player) return false;
        if (entity.getCustomName() != null) {
            // With name checking off, any custom-named entity is kept. With it on, a name is kept
            // only if it equals an entry in gatherName or contains an entry in gatherVagueName.
            if (!DreamCleaner.gatherCheckName) return false;
            String name = entity.getCustomName();
            if (DreamCleaner.gatherName.size() > 0 && DreamCleaner.gatherName.contains(name)) return false;
            if (DreamCleaner.gatherVagueName.size() > 0) {
                for (String msg : DreamCleaner.gatherVagueName) {
                    if (name.contains(msg)) return false;
                }
            }
        }
        // Type names are compared upper-cased, so list entries must be upper case to match. A
        // vague entry such as ZOMBIE also protects ZOMBIE_VILLAGER.
        if (DreamCleaner.gatherType.size() > 0 && DreamCleaner.gatherType.contains(entity.getType().toString().toUpperCase())) return false;
        if (DreamCleaner.gatherVagueType.size() > 0) {
            String name = entity.getType().toString().toUpperCase();
            for (String msg : DreamCleaner.gatherVagueType) {
                if (name.contains(msg)) return false;
            }
        }
        for (MobsType type : DreamCleaner.gatherCleaner) {
            if (type.canClear(entity)) return true;
        }
        return false;
    }

}
