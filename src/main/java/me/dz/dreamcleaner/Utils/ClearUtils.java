/*
 * Performs the removal passes for dropped items and for mobs on per-world entity lists, then
 * reports the results. Each pass asks the matching filter, canItemClear or canMobsClear, about
 * every entity and removes the accepted ones. It counts removals per world and keeps a
 * deduplicated description list per world. The counts feed the broadcast and per-world messages,
 * and the descriptions feed LogUtils when logging is on. Removed item stacks can also be handed to
 * TrashUtils. Only worlds with at least one removal appear in the per-world results.
 */
package me.dz.dreamcleaner.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Manager.FlexibleFormula;
import me.dz.dreamcleaner.Manager.ItemType;
import me.dz.dreamcleaner.Manager.MobsType;
import me.dz.dreamcleaner.Manager.WorldManager;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ClearUtils {
    /**
     * Counts item clears that sent items to the trash since the trash was last emptied. It is
     * shared across calls to runItem.
     */
    private static int reset = 0;

    /**
     * 掉落物品清理
     */
    public static void runItem(HashMap<World, ArrayList<Entity>> entityMap) {
        HashMap<World, Integer> worldMap = new HashMap<>();
        HashMap<World, ArrayList<String>> map = new HashMap<>();
        ArrayList<ItemStack> items = new ArrayList<>();
        int total = 0;
        for (World world : entityMap.keySet()) {
            int subTotal = 0;
            ArrayList<String> list = new ArrayList<>();
            for (Entity entity : entityMap.get(world)) {
                if (canItemClear(entity)) {
                    subTotal++;
                    StringBuilder builder = new StringBuilder();
                    builder.append("坐标 ").append(MsgUtils.getLocation(entity.getLocation())).append(" ");
                    builder.append("类型 ").append(entity.getType().name()).append(" ");
                    if (entity instanceof Item) {
                        Item item = (Item) entity;
                        ItemStack itemStack = item.getItemStack();
                        // AIR stacks get no item name and are never sent to the trash.
                        if (itemStack.getType() != Material.AIR) {
                            builder.append("物品 ").append(itemStack.getType().toString());
                            if (DreamCleaner.trashEnable) {
                                items.add(itemStack);
                            }
                        }
                    }
                    String msg = builder.toString();
                    // An identical description (same printed location, type and item) is listed
                    // once, but each entity is still counted and removed.
                    if (!list.contains(msg)) {
                        list.add(msg);
                    }
                    entity.remove();
                }
            }
            total += subTotal;
            if (subTotal > 0) {
                worldMap.put(world, subTotal);
                map.put(world, list);
            }
        }
        // 服务器全局广播清理消息
        Bukkit.broadcastMessage(DreamCleaner.itemClearMsg.get("clear").replace("<n>", total + "").replace("<prefix>", DreamCleaner.prefix));
        // Per-world messages cover only the worlds in worldMap, so a world with no removals sends
        // nothing. The total above is broadcast even when it is 0.
        if (DreamCleaner.itemAlone) {
            // OPs are gathered once. Outside issue mode, each OP receives every world's message
            // whatever world they are in, while a non-OP only gets the message for their own
            // world.
            ArrayList<Player> op = new ArrayList<>();
            Bukkit.getOnlinePlayers().forEach(p -> {
                if (p.isOp()) {
                    op.add(p);
                }
            });
            for (World world : worldMap.keySet()) {
                String msg = DreamCleaner.itemClearMsg.get("world").replace("<world>", world.getName()).replace("<prefix>", DreamCleaner.prefix).replace("<n>", worldMap.get(world) + "").replace("<name>", MsgUtils.alias(world));
                // 全局广播各个清理世界的信息
                if (DreamCleaner.itemIssue) {
                    Bukkit.broadcastMessage(msg);
                } else {
                    // 广播消息给各个世界的非OP玩家
                    for (Player player : world.getPlayers()) {
                        if (!player.isOp()) {
                            player.sendMessage(msg);
                        }
                    }
                    // 单独发送给OP玩家
                    if (op.size() > 0) {
                        for (Player player : op) {
                            player.sendMessage(msg);
                        }
                    }
                }
            }
        }
        if (DreamCleaner.trashEnable) {
            if (items.size() > 0) {
                // The trash is emptied before the new items go in, once trashReset clears with
                // items have added to it. With trashReset 3, the first three such clears fill it.
                // The fourth empties it and restarts the count at 1.
                if (reset >= DreamCleaner.trashReset) {
                    reset = 0;
                    TrashUtils.reset();
                    Bukkit.broadcastMessage(DreamCleaner.trashMsg.get("clear").replace("<prefix>", DreamCleaner.prefix));
                }
                TrashUtils.addItem(items);
                reset++;
            }
        }
        // 开启掉落物记录
        if (DreamCleaner.logEnable && DreamCleaner.logItem) {
            // map holds only the worlds with removals, so the log entry lists just those worlds.
            LogUtils.saveItem(map);
        }
    }

    /**
     * 生物清理
     */
    public static void runMobs(HashMap<World, ArrayList<Entity>> entityMap, boolean force) {
        HashMap<World, Integer> worldMap = new HashMap<>();
        HashMap<World, ArrayList<String>> map = new HashMap<>();
        int total = 0;
        for (World world : entityMap.keySet()) {
            ArrayList<Entity> entities = entityMap.get(world);
            // Evaluated anew for each world from the formula, with WorldManager's current online
            // and player values.
            int amount = (int) FlexibleFormula.mathematical(DreamCleaner.mobsAmount.replace("<online>", WorldManager.getOnline()).replace("<players>", WorldManager.getPlayers()));
            // In per-world mode, a world is skipped when its gathered list is smaller than the
            // threshold. With amount 200, a world of 150 entities is left as it is, while one of
            // 250 has its clearable mobs removed.
            if (force || !DreamCleaner.mobsMeet || DreamCleaner.mobsServer || entities.size() >= amount) {
                int subTotal = 0;
                ArrayList<String> list = new ArrayList<>();
                for (Entity entity : entities) {
                    if (canMobsClear(entity)) {
                        subTotal++;
                        // Descriptions have no item part, so mobs of one type at the same printed
                        // location collapse into a single log line.
                        String msg = "坐标 " + MsgUtils.getLocation(entity.getLocation()) + " 类型 " + entity.getType().name() + " ";
                        if (!list.contains(msg)) {
                            list.add(msg);
                        }
                        entity.remove();
                    }
                }
                total += subTotal;
                if (subTotal > 0) {
                    worldMap.put(world, subTotal);
                    map.put(world, list);
                }
            }
        }
        // With the per-world threshold on and no world cleared, the "amount" message replaces the
        // clear summary, and nothing is logged.
        if (!force && DreamCleaner.mobsMeet && !DreamCleaner.mobsServer && worldMap.size() == 0) {
            Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("amount").replace("<prefix>", DreamCleaner.prefix));
        } else {
            // 服务器全局广播清理消息
            Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("clear").replace("<n>", total + "").replace("<prefix>", DreamCleaner.prefix));
            if (DreamCleaner.mobsAlone) {
                ArrayList<Player> op = new ArrayList<>();
                Bukkit.getOnlinePlayers().forEach(p -> {
                    if (p.isOp()) {
                        op.add(p);
                    }
                });
                for (World world : worldMap.keySet()) {
                    String msg = DreamCleaner.mobsClearMsg.get("world").replace("<world>", world.getName()).replace("<prefix>", DreamCleaner.prefix).replace("<n>", worldMap.get(world) + "").replace("<name>", MsgUtils.alias(world));
                    // 全局广播各个清理世界的信息
                    if (DreamCleaner.mobsIssue) {
                        Bukkit.broadcastMessage(msg);
                    } else {
                        // 广播消息给各个世界的非OP玩家
                        for (Player player : world.getPlayers()) {
                            if (!player.isOp()) {
                                player.sendMessage(msg);
                            }
                        }
                        // 单独发送给OP玩家
                        if (op.size() > 0) {
                            for (Player player : op) {
                                player.sendMessage(msg);
                            }
                        }
                    }
                }
            }
            // 开启生物记录
            if (DreamCleaner.logEnable && DreamCleaner.logMobs) {
                LogUtils.saveMobs(map);
            }
        }
    }

    /**
     * 判断掉落物是否可以清理
     *
     * @param entity 实体
     * @return 是否可以清理
     */
    public static boolean canItemClear(Entity entity) {
        // Any one ItemType accepting the entity is enough. With an empty itemCleaner list, nothing
        // is cleared.
        for (ItemType type : DreamCleaner.itemCleaner) {
            if (type.canClear(entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断生物是否可以清理
     *
     * @param entity 实体
     * @return 是否可以清理
     */
    public static boolean canMobsClear(Entity entity) {
        // 跳过NPC
        if (DreamCleaner.citizens && CitizensAPI.getNPCRegistry().getNPC(entity) != null) {
            return false;
        }
        // 跳过MythicMobs生物
        if (DreamCleaner.mythicMobs && DreamCleaner.mobsMythic) {
            // Only consulted when the MythicMobs plugin is present and the option is on.
            // mobManager is dereferenced only in that case.
            if (DreamCleaner.mobManager.getMythicMobInstance(entity) != null) {
                return false;
            }
        }
        if (entity instanceof Player) {
            return false;
        }
        else if (entity.getCustomName() != null) {
            if (!DreamCleaner.mobsCheckName) {
                return false;
            }
            String name = entity.getCustomName();
            if (DreamCleaner.mobsName.size() > 0) {
                if (DreamCleaner.mobsName.contains(name)) {
                    return false;
                }
            }
            if (DreamCleaner.mobsVagueName.size() > 0) {
                for (String msg : DreamCleaner.mobsVagueName) {
                    if (name.contains(msg)) {
                        return false;
                    }
                }
            }
        }
        if (DreamCleaner.mobsType.size() > 0) {
            // Both type lists are matched against the upper-case type name, so an entry with
            // lower-case letters never matches. Vague entries match any substring: ZOMBIE also
            // keeps ZOMBIE_VILLAGER.
            if (DreamCleaner.mobsType.contains(entity.getType().toString().toUpperCase())) {
                return false;
            }
        }
        if (DreamCleaner.mobsVagueType.size() > 0) {
            String name = entity.getType().toString().toUpperCase();
            for (String msg : DreamCleaner.mobsVagueType) {
                if (name.contains(msg)) {
                    return false;
                }
            }
        }
        // Once every exclusion has passed, an entity is cleared only if some configured MobsType
        // accepts it. With an empty mobsCleaner, nothing is cleared.
        for (MobsType type : DreamCleaner.mobsCleaner) {
            if (type.canClear(entity)) {
                return true;
            }
        }
        return false;
    }
}
