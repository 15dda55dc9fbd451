/*
 * Formats chat text for the plug-in. It translates & colour codes, puts DreamCleaner.prefix before
 * each message, and looks up text in DreamCleaner.lang by lower-cased key. It also turns dates,
 * times, block coordinates and world names into strings.
 */
package me.dz.dreamcleaner.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.dz.dreamcleaner.DreamCleaner;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * 消息工具
 */
public class MsgUtils {

    /**
     * 发送带前缀的消息
     */
    public static void chat(CommandSender sender, String msg) {
        sender.sendMessage(DreamCleaner.prefix + format(msg));
    }

    /**
     * 发送一行帮助 /<label> ...
     */
    public static void chat(CommandSender sender, String label, String msg) {
        // This goes through chat, so the help line also gets the prefix and colour translation.
        // For example, label dcr and msg "reload 重载配置文件" gives the prefix followed by a yellow
        // "/dcr reload 重载配置文件".
        chat(sender, "&e/" + label + " " + msg);
    }

    /**
     * 转换 & 颜色代码
     */
    public static String format(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * 获取 message.yml 中的消息
     */
    public static String lang(String key) {
        // The key is lower-cased before lookup, so the map must hold lower-case keys; a key that
        // is not in the map gives null.
        return DreamCleaner.lang.get(key.toLowerCase());
    }

    /**
     * 当天日期,用作日志文件名
     */
    public static String getDate() {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 当前时间
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     * 方块坐标 x y z
     */
    public static String getLocation(Location location) {
        // Block coordinates are the floors of the doubles, so an x of -0.5 gives -1.
        return location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    /**
     * 世界别名,没有则为世界名
     */
    public static String alias(World world) {
        // A world with no entry in DreamCleaner.alias is shown by its own name.
        return DreamCleaner.alias.getOrDefault(world.getName(), world.getName());
    }
}
