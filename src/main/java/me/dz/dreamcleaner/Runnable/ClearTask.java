/*
 * Drives the automatic clear cycles for dropped items and for mobs, with two independent counters
 * that each advance by one on every run. As a counter nears its configured total, the task
 * broadcasts reminders at the listed remaining counts and fills a shared boss bar. When the total
 * is reached, the counter restarts at zero. Entity gathering and removal are then scheduled as a
 * separate plugin task, which hands the gathered per-world lists to ClearUtils. The static boss
 * bars must be assigned before any run with bars enabled.
 */
package me.dz.dreamcleaner.Runnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Manager.FlexibleFormula;
import me.dz.dreamcleaner.Manager.WorldManager;
import me.dz.dreamcleaner.Utils.ClearUtils;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * 自动清理任务
 */
public class ClearTask extends BukkitRunnable {
    /**
     * Runs counted since the last item clear. It goes back to zero when it reaches itemTime.
     */
    private int item = 0;
    /**
     * Runs counted since the last mob clear, kept apart from the item counter so the two cycles
     * can have different lengths.
     */
    private int mobs = 0;
    /**
     * Shared bars set outside this class. run() dereferences them whenever the matching bar option
     * is on, so they must be non-null by then.
     */
    public static BossBar itemBossBar;
    public static BossBar mobsBossBar;

    @Override
    public void run() {
        // 掉落物自动清理
        if (DreamCleaner.itemEnable) {
            item++;
            // time is the number of seconds left before the clear; e.g. itemTime 300 and item 290
            // give 10, which is checked against the reminder list and shown as <n>.
            int time = DreamCleaner.itemTime - item;
            if (DreamCleaner.itemRemind.contains(time)) {
                Bukkit.broadcastMessage(DreamCleaner.itemClearMsg.get("remind").replace("<n>", time + "").replace("<prefix>", DreamCleaner.prefix));
            }
            // 处理倒计时BOSS栏
            if (DreamCleaner.itemBar && time <= DreamCleaner.itemBarTime) {
                itemBossBar.setTitle(DreamCleaner.itemBarMsg.replace("<prefix>", DreamCleaner.prefix).replace("<n>", time + ""));
                // Progress falls from 1 to 0 across the bar window. With itemBarTime 60 and 30
                // left it is 0.5. Math.max stops it going below zero if the counter overshoots
                // itemTime.
                itemBossBar.setProgress(Math.max(0, (double) time / DreamCleaner.itemBarTime));
                // Online players are added on every run, so players who join mid-countdown also
                // see the bar.
                Bukkit.getOnlinePlayers().forEach(p -> itemBossBar.addPlayer(p));
            }
            // With itemTime 300, the clear fires on the 300th run, when time has reached 0.
            if (item >= DreamCleaner.itemTime) {
                item = 0;
                // Entities are gathered through runTask, on the next tick.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // 掉落物清理准备，获取数据
                        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.itemBlackWorld);
                        // With async enabled, the removal pass runs on a later tick, using the list
                        // already gathered.
                        if (DreamCleaner.itemAsync) {
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    ClearUtils.runItem(map);
                                }
                            }.runTask(DreamCleaner.pl);
                        } else {
                            ClearUtils.runItem(map);
                        }
                    }
                }.runTask(DreamCleaner.pl);
                // The bar is emptied at once, before the scheduled clear runs. The next countdown
                // adds players back once time falls inside the bar window again.
                if (DreamCleaner.itemBar) {
                    itemBossBar.removeAll();
                }
            }
        }
        // 生物自动清理
        if (DreamCleaner.mobsEnable) {
            mobs++;
            int time = DreamCleaner.mobsTime - mobs;
            if (DreamCleaner.mobsRemind.contains(time)) {
                Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("remind").replace("<n>", time + "").replace("<prefix>", DreamCleaner.prefix));
            }
            // 处理倒计时BOSS栏
            if (DreamCleaner.mobsBar && time <= DreamCleaner.mobsBarTime) {
                mobsBossBar.setTitle(DreamCleaner.mobsBarMsg.replace("<prefix>", DreamCleaner.prefix).replace("<n>", time + ""));
                mobsBossBar.setProgress(Math.max(0, (double) time / DreamCleaner.mobsBarTime));
                Bukkit.getOnlinePlayers().forEach(p -> mobsBossBar.addPlayer(p));
            }
            if (mobs >= DreamCleaner.mobsTime) {
                mobs = 0;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // 检测是否达到开启清理的数量
                        HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.mobsBlackWorld);
                        // The AtomicInteger lets the lambda below add up every world's list size
                        // into one server-wide count.
                        AtomicInteger i = new AtomicInteger();
                        map.forEach((world, list) -> i.addAndGet(list.size()));
                        // The threshold is a formula string with <online> and <players> filled in
                        // from WorldManager, evaluated by FlexibleFormula and truncated to int.
                        int amount = (int) FlexibleFormula.mathematical(DreamCleaner.mobsAmount.replace("<online>", WorldManager.getOnline()).replace("<players>", WorldManager.getPlayers()));
                        // With the "meet" and "server" modes on and fewer entities than amount,
                        // only the "not enough" message goes out, and nothing is cleared.
                        if (DreamCleaner.mobsMeet && DreamCleaner.mobsServer && i.get() < amount) {
                            Bukkit.broadcastMessage(DreamCleaner.mobsClearMsg.get("amount").replace("<prefix>", DreamCleaner.prefix));
                        } else if (DreamCleaner.mobsAsync) {
                            // Per-world threshold checks run again inside runMobs, because force
                            // is false here.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    ClearUtils.runMobs(map, false);
                                }
                            }.runTask(DreamCleaner.pl);
                        } else {
                            ClearUtils.runMobs(map, false);
                        }
                    }
                }.runTask(DreamCleaner.pl);
                if (DreamCleaner.mobsBar) {
                    mobsBossBar.removeAll();
                }
            }
        }
    }
}
