/*
 * Handles the plugin command by dispatching on the first argument. Players with the trash
 * permission can open the shared trash. Operators can reload the config, run item or mob cleanups,
 * empty the trash and read a held item's material. Any sender can see how the mob-amount formula
 * evaluates. Each cleanup first takes a per-world entity snapshot from WorldManager, then passes
 * it to ClearUtils, either at once or in a task queued on the server scheduler. Unknown or
 * unpermitted subcommands fall through to help.
 */
package me.dz.dreamcleaner.Command;

import java.util.ArrayList;
import java.util.HashMap;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Manager.FlexibleFormula;
import me.dz.dreamcleaner.Manager.WorldManager;
import me.dz.dreamcleaner.Utils.ClearUtils;
import me.dz.dreamcleaner.Utils.MsgUtils;
import me.dz.dreamcleaner.Utils.TrashUtils;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Cmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, or a first argument that matches no branch below, the sender gets the
        // help page.
        if (args.length > 0) {
            // Each operator-only branch puts isOp in its condition. A non-operator typing reload,
            // item, mobs, trash or type therefore matches no branch and falls through to help
            // rather than getting a refusal.
            if (args[0].equalsIgnoreCase("reload") && sender.isOp()) {
                DreamCleaner.pl.loadConfig();
                MsgUtils.chat(sender, "&e配置文件重载完毕");
            } else if (args[0].equalsIgnoreCase("open")) {
                if (sender instanceof Player) {
                    if (DreamCleaner.trashEnable) {
                        if (sender.hasPermission(DreamCleaner.trashPermission)) {
                            Player player = (Player) sender;
                            TrashUtils.open(player, 0);
                        } else MsgUtils.chat(sender, "&4你并没有使用公共垃圾桶的权限！");
                    } else MsgUtils.chat(sender, "&4这个服务器并没有开启公共垃圾桶！");
                } else MsgUtils.chat(sender, "&4只有玩家才可以使用这个命令！");
            } else if (args[0].equalsIgnoreCase("item") && sender.isOp()) {
                // The configured default applies unless a second argument is given.
                boolean async = DreamCleaner.itemAsync;
                if (args.length > 1) {
                    try {
                        // Boolean.parseBoolean never throws and returns true only for "true" in
                        // any case. So "yes" or "1" turns the queued mode off rather than keeping
                        // the default.
                        async = Boolean.parseBoolean(args[1]);
                    } catch (Exception ignored) {
                    }
                }
                // Entities are gathered before any hand-off to a later tick, so that task only
                // works on this snapshot.
                HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.itemBlackWorld);
                // runTask runs the cleanup on the server thread on a later tick, so the success
                // message below is sent before anything is removed.
                if (async) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            ClearUtils.runItem(map);
                        }
                    }.runTask(DreamCleaner.pl);
                    MsgUtils.chat(sender, "&e成功进行一次异步垃圾清理！");
                } else {
                    ClearUtils.runItem(map);
                    MsgUtils.chat(sender, "&e成功进行一次普通垃圾清理！");
                }
            } else if (args[0].equalsIgnoreCase("mobs") && sender.isOp()) {
                boolean async = DreamCleaner.mobsAsync;
                if (args.length > 1) {
                    try {
                        async = Boolean.parseBoolean(args[1]);
                    } catch (Exception ignored) {
                    }
                }
                // Same snapshot-then-clear order as the item branch, using the mob world list and
                // ClearUtils.runMobs.
                HashMap<World, ArrayList<Entity>> map = WorldManager.getEntities(DreamCleaner.mobsBlackWorld);
                if (async) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            ClearUtils.runMobs(map, true);
                        }
                    }.runTask(DreamCleaner.pl);
                    MsgUtils.chat(sender, "&e成功进行一次异步生物清理！");
                } else {
                    ClearUtils.runMobs(map, true);
                    MsgUtils.chat(sender, "&e成功进行一次普通生物清理！");
                }
            } else if (args[0].equalsIgnoreCase("mobsAmount")){
                // No permission check here: any sender may evaluate the formula. Both counts are
                // substituted as text into the configured formula, e.g. "<online>/2" with 8
                // becomes "8/2", and that string is what FlexibleFormula evaluates.
                String online = WorldManager.getOnline();
                String players = WorldManager.getPlayers();
                String formula = DreamCleaner.mobsAmount
                        .replace("<online>", online)
                        .replace("<players>", players);
                int amount = (int) FlexibleFormula.mathematical(formula);
                MsgUtils.chat(sender, "&e所有在线数量:&b " + online);
                MsgUtils.chat(sender, "&e在线玩家数量:&b " + players);
                MsgUtils.chat(sender, "&e灵活公式:&b " + DreamCleaner.mobsAmount);
                MsgUtils.chat(sender, "&e灵活公式分析:&b " + formula);
                MsgUtils.chat(sender, "&e计算结果:&b " + amount);
            }else if (args[0].equalsIgnoreCase("trash") && sender.isOp()) {
                TrashUtils.reset();
                MsgUtils.chat(sender, "&e成功清空垃圾桶所有物品！");
            } else if (args[0].equalsIgnoreCase("type") && sender.isOp()) {
                if (sender instanceof Player) {
                    Player player = (Player) sender;
                    ItemStack itemStack = player.getItemInHand();
                    // An empty hand reports AIR, so AIR is treated as holding nothing.
                    if (itemStack.getType() != Material.AIR) {
                        MsgUtils.chat(sender, "&e手上物品材质:&b " + itemStack.getType().toString());
                    } else MsgUtils.chat(sender, "&4请手持物品执行该命令！");
                } else MsgUtils.chat(sender, "&4只有玩家才可以使用这个命令！");
            }else help(sender, label);
        } else help(sender, label);
        // Always returns true, so Bukkit never prints the command's usage line; help is sent by
        // this class instead.
        return true;
    }

    public void help(CommandSender sender, String label){
        MsgUtils.chat(sender, "&6DreamCleaner帮助页面");
        MsgUtils.chat(sender, label, "open &a打开公共垃圾桶");
        // Everyone sees the open line; the remaining lines show only to operators, matching the
        // isOp checks in onCommand.
        if (sender.isOp()) {
            MsgUtils.chat(sender, label, "reload &a重载配置文件");
            MsgUtils.chat(sender, label, "item &b[是否异步] &a进行一次垃圾清理");
            MsgUtils.chat(sender, label, "mobs &b[是否异步] &a进行一次生物清理");
            MsgUtils.chat(sender, label, "mobsAmount &a测试生物清理的灵活公式");
            MsgUtils.chat(sender, label, "trash &a清空公共垃圾桶");
            MsgUtils.chat(sender, label, "type &a获得手上物品材质名称");
            MsgUtils.chat(sender, "&c注意:&7[是否异步] 填写true/false 不填则默认");
        }
    }
}
