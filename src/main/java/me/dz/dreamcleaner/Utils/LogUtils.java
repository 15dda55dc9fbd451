/*
 * Appends log entries to per-date YAML files, with one folder per log kind: item clears, dense and
 * gathering reports, trash moves and mob clears. Every writer follows the same order. It creates
 * the folder if absent, picks the file named after MsgUtils.getDate() and creates it if absent. It
 * then loads the whole file, adds an entry keyed by the current time in milliseconds, and saves it
 * back. Clear logs store a section with the time and one description list per world; the other
 * kinds store one formatted line.
 */
package me.dz.dreamcleaner.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import me.dz.dreamcleaner.DreamCleaner;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 日志工具
 */
public class LogUtils {
    /**
     * 掉落物品清理记录
     */
    public static void saveItem(HashMap<World, ArrayList<String>> map) {
        // mkdirs also creates any missing parent folders.
        if (!DreamCleaner.itemFile.exists()) {
            DreamCleaner.itemFile.mkdirs();
        }
        // All entries with the same date string go into one file, which is reread and rewritten in
        // full on every call.
        File file = new File(DreamCleaner.itemFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                // A failed create is only printed; loading and saving are still attempted.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        // Entries written in the same millisecond share a key, and the later one replaces the
        // earlier.
        long time = System.currentTimeMillis();
        // Under the timestamp key there is a 时间 entry with the readable time, plus one list per
        // world name, e.g. <millis>.时间 and <millis>.world_nether.
        yml.set(time + ".时间", MsgUtils.getTime());
        for (World world : map.keySet()) {
            yml.set(time + "." + world.getName(), map.get(world));
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生物密集记录
     */
    public static void saveDense(ArrayList<Player> players, Location location, int total) {
        ArrayList<String> name = new ArrayList<>();
        for (Player player : players) {
            name.add(player.getName());
        }
        // Player names print in the list's toString form, e.g. [p1, p2]. The location must have a
        // world, or requireNonNull throws.
        String value = "时间: " + MsgUtils.getTime() + " 坐标: " + Objects.requireNonNull(location.getWorld()).getName() + " " + MsgUtils.getLocation(location) + " 数量: " + total + " 附近玩家: " + name.toString();
        saveDense(value);
    }

    /**
     * 生物密集记录 - String对象
     */
    public static void saveDense(String value) {
        if (!DreamCleaner.denseFile.exists()) {
            DreamCleaner.denseFile.mkdirs();
        }
        File file = new File(DreamCleaner.denseFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        // The whole line is stored as one string under the timestamp key.
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 物品记录 - ItemStack对象
     */
    public static void saveTrash(Player p, ItemStack itemStack, boolean put) {
        // put selects 放入 (put in) over 取出 (taken out). The item is written as its serialized map
        // in toString form.
        String value = "时间: " + MsgUtils.getTime() + " 玩家: " + p.getName() + " 操作: " + (put ? "放入" : "取出") + " 物品: " + itemStack.serialize().toString();
        saveTrash(value);
    }

    /**
     * 物品记录 - String对象
     */
    public static void saveTrash(String value) {
        if (!DreamCleaner.trashFile.exists()) {
            DreamCleaner.trashFile.mkdirs();
        }
        File file = new File(DreamCleaner.trashFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生物聚集记录
     */
    public static void saveGather(ArrayList<Player> players, Location location, int total) {
        ArrayList<String> name = new ArrayList<>();
        for (Player player : players) {
            name.add(player.getName());
        }
        String value = "时间: " + MsgUtils.getTime() + " 坐标: " + Objects.requireNonNull(location.getWorld()).getName() + " " + MsgUtils.getLocation(location) + " 数量: " + total + " 附近玩家: " + name.toString();
        // Same line format as saveDense, but written to the gather folder.
        saveGather(value);
    }

    /**
     * 生物聚集记录 - String对象
     */
    public static void saveGather(String value) {
        if (!DreamCleaner.gatherFile.exists()) {
            DreamCleaner.gatherFile.mkdirs();
        }
        File file = new File(DreamCleaner.gatherFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        yml.set(time + "", value);
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生物清理记录
     */
    public static void saveMobs(HashMap<World, ArrayList<String>> map) {
        if (!DreamCleaner.mobsFile.exists()) {
            DreamCleaner.mobsFile.mkdirs();
        }
        File file = new File(DreamCleaner.mobsFile, MsgUtils.getDate() + ".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        long time = System.currentTimeMillis();
        // Same section layout as saveItem, holding the mob descriptions built by runMobs.
        yml.set(time + ".时间", MsgUtils.getTime());
        for (World world : map.keySet()) {
            yml.set(time + "." + world.getName(), map.get(world));
        }
        try {
            yml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
