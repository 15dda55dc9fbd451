/*
 * Main plugin class that loads config.yml, mobs.yml, message.yml and log.yml into public static
 * fields, which the listeners, command and tasks then read. onEnable sets pl, calls loadConfig,
 * registers the trash and spawn listeners and the command, then starts ClearTask every second and
 * LogTask every minute. One tick later, a one-shot task checks for optional plugins and sets their
 * flags. Each loadConfig call builds new list and map instances, so code that keeps an old
 * reference will not see reloaded values.
 */
package me.dz.dreamcleaner;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.MobManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import me.dz.dreamcleaner.Command.Cmd;
import me.dz.dreamcleaner.Listener.Event;
import me.dz.dreamcleaner.Listener.TrashEvent;
import me.dz.dreamcleaner.Manager.ItemType;
import me.dz.dreamcleaner.Manager.MobsType;
import me.dz.dreamcleaner.Runnable.ClearTask;
import me.dz.dreamcleaner.Runnable.LogTask;
import me.dz.dreamcleaner.Utils.MsgUtils;
import me.dz.dreamcleaner.Utils.TrashUtils;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Its state is static so that other classes can read settings directly, for example
 * DreamCleaner.itemTime, without holding the plugin instance.
 */
public final class DreamCleaner extends JavaPlugin {
    /**
     * Set first in onEnable, because loadConfig itself reads pl.getDataFolder() when it builds the
     * log folders.
     */
    public static DreamCleaner pl;
    public static String prefix;

    /**
     * Settings for the timed item clean, all taken from the waste section of config.yml.
     */
    public static boolean itemEnable = false;
    public static boolean itemAsync = false;
    public static boolean itemBar = false;
    public static boolean itemAlone = false;
    public static boolean itemIssue = false;
    /**
     * itemBarTime and itemBarMsg are only assigned while waste.bossbar.enable is true and the boss
     * bar classes exist; otherwise they keep their earlier values.
     */
    public static int itemBarTime;
    public static String itemBarMsg;
    public static int itemTime;
    /**
     * Reminder seconds parsed from one comma-separated string; entries that do not parse are
     * dropped.
     */
    public static ArrayList<Integer> itemRemind;
    public static ArrayList<String> itemBlackWorld;
    /**
     * Type lists hold upper-cased strings, while name and lore lists hold text passed through
     * MsgUtils.format; the Vague lists are read from the vaguetype, vaguename and vaguelore keys.
     */
    public static ArrayList<String> itemType;
    public static ArrayList<String> itemName;
    public static ArrayList<String> itemLore;
    public static ArrayList<String> itemVagueType;
    public static ArrayList<String> itemVagueName;
    public static ArrayList<String> itemVagueLore;
    /**
     * Only ItemType constants that are switched on in waste.more and whose canRun() returns true.
     */
    public static ArrayList<ItemType> itemCleaner;
    public static HashMap<String, String> itemClearMsg;

    /**
     * Settings for the crowded-item check, taken from the dense section of config.yml.
     */
    public static boolean denseEnable = false;
    public static boolean denseAsync = false;
    public static double denseScope;
    public static int denseAmount;
    public static int denseRemind;
    public static ArrayList<String> denseBlackWorld;
    public static ArrayList<String> denseType;
    public static ArrayList<String> denseName;
    public static ArrayList<String> denseLore;
    public static ArrayList<String> denseVagueType;
    public static ArrayList<String> denseVagueName;
    public static ArrayList<String> denseVagueLore;
    /**
     * A config entry of ITEM is stored here as ItemType.DENSEITEM rather than ITEM.
     */
    public static ArrayList<ItemType> denseCleaner;
    public static String denseMsg;

    /**
     * Settings for the trash inventory, taken from the trash section of config.yml; the up and
     * down fields describe two configurable items.
     */
    public static boolean trashEnable = false;
    public static int trashReset;
    public static int trashSize;
    public static String trashPermission;
    public static String trashTitle;
    public static String trashUpName;
    public static String trashUpType;
    public static ArrayList<String> trashUpLore;
    public static String trashDownName;
    public static String trashDownType;
    public static ArrayList<String> trashDownLore;
    public static ArrayList<String> trashType;
    public static ArrayList<String> trashName;
    public static ArrayList<String> trashLore;
    public static ArrayList<String> trashVagueType;
    public static ArrayList<String> trashVagueName;
    public static ArrayList<String> trashVagueLore;
    public static HashMap<String, String> trashMsg;

    /**
     * Settings for the mob-crowding check, taken from the gather section of mobs.yml.
     */
    public static boolean gatherEnable = false;
    public static boolean gatherAsync = false;
    public static boolean gatherMythic = false;
    public static double gatherScope;
    public static int gatherAmount;
    public static int gatherRemind;
    public static ArrayList<String> gatherBlackWorld;
    /**
     * When gatherCheckName is false, gatherName and gatherVagueName are still loaded from
     * name.name and name.vaguename.
     */
    public static boolean gatherCheckName = false;
    public static ArrayList<String> gatherName;
    public static ArrayList<String> gatherVagueName;
    public static ArrayList<String> gatherType;
    public static ArrayList<String> gatherVagueType;
    public static ArrayList<MobsType> gatherCleaner;
    public static String gatherMsg;

    /**
     * Settings for the timed mob clean, taken from the mobs section of mobs.yml.
     */
    public static boolean mobsEnable = false;
    public static boolean mobsAsync = false;
    public static boolean mobsBar = false;
    public static boolean mobsAlone = false;
    public static boolean mobsIssue = false;
    public static boolean mobsMeet = false;
    public static boolean mobsServer = false;
    public static boolean mobsMythic = false;
    /**
     * Kept as a raw string with every space removed, not parsed into a number here.
     */
    public static String mobsAmount;
    public static int mobsBarTime;
    public static String mobsBarMsg;
    public static int mobsTime;
    public static ArrayList<Integer> mobsRemind;
    public static ArrayList<String> mobsBlackWorld;
    public static boolean mobsCheckName = false;
    public static ArrayList<String> mobsType;
    public static ArrayList<String> mobsName;
    public static ArrayList<String> mobsVagueType;
    public static ArrayList<String> mobsVagueName;
    public static ArrayList<MobsType> mobsCleaner;
    public static HashMap<String, String> mobsClearMsg;

    /**
     * Alias values come from config.yml's alias section and are formatted; keys are kept exactly
     * as written.
     */
    public static HashMap<String, String> alias;

    /**
     * Apart from logEnable, these fields are only read from log.yml when logEnable is true;
     * otherwise they keep their previous values.
     */
    public static boolean logEnable = false;
    public static boolean logClear = false;
    /**
     * Maximum log age in milliseconds, converted from days.
     */
    public static long logTime;
    public static int logCheck;
    public static boolean logItem = false;
    public static boolean logDense = false;
    public static boolean logTrash = false;
    public static boolean logGather = false;
    public static boolean logMobs = false;

    /**
     * Integration flags are set by the delayed task in onEnable, so they stay false during the
     * first tick.
     */
    public static boolean dreamBind = false;
    public static boolean citizens = false;
    public static boolean mythicMobs = false;
    /**
     * Only assigned when a plugin named MythicMobs is present.
     */
    public static MobManager mobManager;
    /**
     * Set when the server has no EntitySpawnEvent class; Event.Spawn is then registered instead of
     * Event.
     */
    public static boolean uranium = false;

    /**
     * Log subfolders; they stay null unless log.yml enables logging.
     */
    public static File itemFile, denseFile, trashFile, gatherFile, mobsFile;

    /**
     * Texts from message.yml, keyed by lower-cased top-level key.
     */
    public static HashMap<String, String> lang;

    /**
     * Holds the ClearTask so that onDisable can cancel it.
     */
    public static BukkitRunnable timer;

    @Override
    public void onEnable() {
        // pl must be set before loadConfig, which uses pl for the log folder path.
        pl = this;
        System.out.println("[DreamCleaner] 插件交流群: 100000000");
        // Configuration is loaded before the listeners and timers start, so they never see the
        // unloaded defaults; this call also creates the ClearTask boss bars when they are enabled.
        loadConfig();
        // The trash listener is registered whatever trash.enable says.
        Bukkit.getPluginManager().registerEvents(new TrashEvent(), this);
        try {
            // The lookup is used only as a probe: if it succeeds, the full Event listener is
            // registered; if it throws, the compatibility path below is taken instead.
            Class.forName("org.bukkit.event.entity.EntitySpawnEvent");
            Bukkit.getPluginManager().registerEvents(new Event(), this);
        } catch (ClassNotFoundException ignored) {
            System.out.println("[DreamCleaner] 检测到Uranium端,开启兼容！");
            uranium = true;
            // Fallback listener for servers that do not have EntitySpawnEvent.
            Bukkit.getPluginManager().registerEvents(new Event.Spawn(), this);
        }
        // getCommand returns null when the command is not declared in plugin.yml, and
        // requireNonNull turns that into an immediate NullPointerException during enable.
        Objects.requireNonNull(this.getCommand("DreamCleaner")).setExecutor(new Cmd());
        //通过计时器定时清理掉落物
        timer = new ClearTask();
        // The Bukkit scheduler runs ClearTask on the server thread every 20 ticks (one second)
        // from the next tick.
        timer.runTaskTimer(this, 0, 20);
        //通过定时器定时清理垃圾记录
        new LogTask().runTaskTimerAsynchronously(this, 0, 20 * 60);

        // Runs once, one tick after enable and off the main thread; until it runs, dreamBind,
        // citizens and mythicMobs are false and mobManager is null.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (Bukkit.getPluginManager().getPlugin("DreamBind") != null) {
                    dreamBind = true;
                    System.out.println("[DreamCleaner] 成功兼容前置插件DreamBind");
                }
                if (Bukkit.getPluginManager().getPlugin("Citizens") != null) {
                    citizens = true;
                    System.out.println("[DreamCleaner] 成功兼容前置插件Citizens");
                }
                if (Bukkit.getPluginManager().getPlugin("MythicMobs") != null) {
                    mythicMobs = true;
                    // Built from the running MythicMobs instance; it is only created here, so
                    // later code should check mythicMobs before using mobManager.
                    mobManager = new MobManager(MythicMobs.inst());
                    System.out.println("[DreamCleaner] 成功兼容前置插件MythicMobs");
                }
            }
        }.runTaskLaterAsynchronously(this, 1);

        // Runs after loadConfig, so the trash fields are already populated by the time it is
        // called.
        TrashUtils.reset();

    }

    @Override
    public void onDisable() {
        // Cancelling stops the one-second ClearTask started in onEnable; this throws if
        // onEnable failed before timer was assigned.
        timer.cancel();
        // Closing every inventory tracked in TrashUtils.open ends open trash views on shutdown
        // instead of leaving them to outlive the plugin; a copy is iterated because closing fires
        // InventoryCloseEvent, whose handler removes the player from open.
        for (Player p : new ArrayList<>(TrashUtils.open)) {
            p.closeInventory();
        }
    }

    /**
     * Reads each file from the data folder and copies the bundled default first when the file is
     * missing. Every list and map is rebuilt from scratch, so entries removed from a file also
     * disappear from memory. When a required section or key is missing, the method stops partway
     * with an exception, and fields after that point keep their old values.
     */
    public void loadConfig() {
        File config = new File(this.getDataFolder(), "config.yml");
        // saveResource is called with replace set to true, but only when the file is absent, so
        // existing user edits are kept.
        if (!config.exists()) {
            this.saveResource("config.yml", true);
        }
        YamlConfiguration c = YamlConfiguration.loadConfiguration(config);
        prefix = MsgUtils.format(c.getString("prefix"));

        // Read by full path before the section is looked up, so an absent section gives false here
        // and only fails at the next access.
        itemEnable = c.getBoolean("waste.enable");
        ConfigurationSection waste = c.getConfigurationSection("waste");
        assert waste != null;
        itemAsync = waste.getBoolean("async");
        itemTime = waste.getInt("time");
        String remindMsg = waste.getString("remind");
        itemAlone = waste.getBoolean("alone");
        itemIssue = waste.getBoolean("issue");
        itemRemind = new ArrayList<>();
        assert remindMsg != null;
        // Example: "60,30,abc, 10" becomes [60, 30]; "abc" fails to parse, and " 10" also fails
        // because parseInt does not trim spaces.
        for (String msg : remindMsg.split(",")) {
            try {
                itemRemind.add(Integer.parseInt(msg));
            } catch (NumberFormatException ignored) {
            }
        }
        itemBlackWorld = new ArrayList<>(waste.getStringList("world"));
        itemType = new ArrayList<>();
        // Types are upper-cased at load time, so in the config "diamond" and "DIAMOND" are the
        // same entry.
        waste.getStringList("type").forEach(msg -> itemType.add(msg.toUpperCase()));
        itemVagueType = new ArrayList<>();
        waste.getStringList("vaguetype").forEach(msg -> itemVagueType.add(msg.toUpperCase()));
        itemName = new ArrayList<>();
        waste.getStringList("name").forEach(msg -> itemName.add(MsgUtils.format(msg)));
        itemVagueName = new ArrayList<>();
        waste.getStringList("vaguename").forEach(msg -> itemVagueName.add(MsgUtils.format(msg)));
        itemLore = new ArrayList<>();
        waste.getStringList("lore").forEach(msg -> itemLore.add(MsgUtils.format(msg)));
        itemVagueLore = new ArrayList<>();
        waste.getStringList("vaguelore").forEach(msg -> itemVagueLore.add(MsgUtils.format(msg)));
        itemCleaner = new ArrayList<>();
        // Each key in waste.more names an ItemType. For example, "item: true" adds ItemType.ITEM
        // if canRun() allows it. A key set to false is skipped, and an unknown name makes valueOf
        // throw IllegalArgumentException, which is swallowed so the entry is silently ignored.
        ConfigurationSection more = waste.getConfigurationSection("more");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    ItemType type = ItemType.valueOf(name.toUpperCase());
                    if (type.canRun())
                        itemCleaner.add(type);
                } catch (Exception ignored) {
                }
            }
        }
        itemClearMsg = new HashMap<>();
        ConfigurationSection message = waste.getConfigurationSection("message");
        assert message != null;
        for (String name : message.getKeys(false)) {
            // Message keys are kept as written, unlike lang, whose keys are lower-cased.
            itemClearMsg.put(name, MsgUtils.format(message.getString(name)));
        }
        alias = new HashMap<>();
        // requireNonNull makes a missing alias section stop loading here with a
        // NullPointerException.
        for (String name : Objects.requireNonNull(c.getConfigurationSection("alias")).getKeys(false)) {
            alias.put(name, MsgUtils.format(c.getString("alias." + name)));
        }
        // On servers without the boss bar API, createBossBar throws NoClassDefFoundError. That
        // error is caught so itemBar falls back to false instead of aborting the load. Each reload
        // creates a fresh red, solid bar and replaces ClearTask.itemBossBar.
        itemBar = waste.getBoolean("bossbar.enable");
        if (itemBar) {
            try {
                itemBarMsg = MsgUtils.format(waste.getString("bossbar.message"));
                itemBarTime = waste.getInt("bossbar.time");
                ClearTask.itemBossBar = Bukkit.createBossBar(itemBarMsg, BarColor.RED, BarStyle.SOLID);
            } catch (NoClassDefFoundError ignored) {
                itemBar = false;
                System.out.println("[DreamCleaner] 当前版本不支持BossBar");
            }
        }
        denseEnable = c.getBoolean("dense.enable");
        ConfigurationSection dense = c.getConfigurationSection("dense");
        assert dense != null;
        denseAsync = dense.getBoolean("async");
        denseScope = dense.getDouble("scope");
        denseAmount = dense.getInt("amount");
        denseRemind = dense.getInt("remind");
        denseBlackWorld = new ArrayList<>(dense.getStringList("world"));
        denseType = new ArrayList<>();
        dense.getStringList("type").forEach(msg -> denseType.add(msg.toUpperCase()));
        denseVagueType = new ArrayList<>();
        dense.getStringList("vaguetype").forEach(msg -> denseVagueType.add(msg.toUpperCase()));
        denseName = new ArrayList<>();
        dense.getStringList("name").forEach(msg -> denseName.add(MsgUtils.format(msg)));
        denseVagueName = new ArrayList<>();
        dense.getStringList("vaguename").forEach(msg -> denseVagueName.add(MsgUtils.format(msg)));
        denseLore = new ArrayList<>();
        dense.getStringList("lore").forEach(msg -> denseLore.add(MsgUtils.format(msg)));
        denseVagueLore = new ArrayList<>();
        dense.getStringList("vaguelore").forEach(msg -> denseVagueLore.add(MsgUtils.format(msg)));
        denseCleaner = new ArrayList<>();
        // The more variable is reused for dense.item; the loop follows the same rules as
        // waste.more except for the ITEM mapping.
        more = dense.getConfigurationSection("item");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    ItemType type = ItemType.valueOf(name.toUpperCase());
                    if (type.canRun()) {
                        // Example: "item: true" under dense.item stores DENSEITEM, while any other
                        // enabled name is stored unchanged.
                        if (type == ItemType.ITEM) {
                            denseCleaner.add(ItemType.DENSEITEM);
                        } else {
                            denseCleaner.add(type);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Formatted even when dense.enable is false, so the message is ready if the feature is
        // switched on by a reload.
        denseMsg = MsgUtils.format(dense.getString("message"));
        trashEnable = c.getBoolean("trash.enable");
        ConfigurationSection trash = c.getConfigurationSection("trash");
        assert trash != null;
        // Size and reset are stored as raw config integers with no range check here.
        trashSize = trash.getInt("size");
        trashReset = trash.getInt("reset");
        trashPermission = trash.getString("permission");
        trashTitle = MsgUtils.format(trash.getString("title"));
        trashType = new ArrayList<>();
        trash.getStringList("type").forEach(msg -> trashType.add(msg.toUpperCase()));
        trashVagueType = new ArrayList<>();
        trash.getStringList("vaguetype").forEach(msg -> trashVagueType.add(msg.toUpperCase()));
        trashName = new ArrayList<>();
        trash.getStringList("name").forEach(msg -> trashName.add(MsgUtils.format(msg)));
        trashVagueName = new ArrayList<>();
        trash.getStringList("vaguename").forEach(msg -> trashVagueName.add(MsgUtils.format(msg)));
        trashLore = new ArrayList<>();
        trash.getStringList("lore").forEach(msg -> trashLore.add(MsgUtils.format(msg)));
        trashVagueLore = new ArrayList<>();
        trash.getStringList("vaguelore").forEach(msg -> trashVagueLore.add(MsgUtils.format(msg)));
        trashUpName = MsgUtils.format(trash.getString("up.name"));
        // up.type and down.type are required: a missing one throws NullPointerException, and the
        // rest of loadConfig is skipped.
        trashUpType = Objects.requireNonNull(trash.getString("up.type")).toUpperCase();
        trashUpLore = new ArrayList<>();
        trash.getStringList("up.lore").forEach(msg -> trashUpLore.add(MsgUtils.format(msg)));
        trashDownName = MsgUtils.format(trash.getString("down.name"));
        trashDownType = Objects.requireNonNull(trash.getString("down.type")).toUpperCase();
        trashDownLore = new ArrayList<>();
        trash.getStringList("down.lore").forEach(msg -> trashDownLore.add(MsgUtils.format(msg)));
        // The message variable is reused for the trash messages, just as more is reused for the
        // cleaner lists.
        message = trash.getConfigurationSection("message");
        trashMsg = new HashMap<>();
        assert message != null;
        for (String msg : message.getKeys(false)) {
            trashMsg.put(msg, MsgUtils.format(message.getString(msg)));
        }
        // Mob settings live in a separate mobs.yml, which is copied from the jar on first run in
        // the same way as config.yml.
        File mobsConfig = new File(this.getDataFolder(), "mobs.yml");
        if (!mobsConfig.exists()) {
            this.saveResource("mobs.yml", true);
        }
        YamlConfiguration mc = YamlConfiguration.loadConfiguration(mobsConfig);
        gatherEnable = mc.getBoolean("gather.enable");
        ConfigurationSection gather = mc.getConfigurationSection("gather");
        assert gather != null;
        gatherAsync = gather.getBoolean("async");
        gatherScope = gather.getDouble("scope");
        gatherAmount = gather.getInt("amount");
        gatherRemind = gather.getInt("remind");
        gatherMythic = gather.getBoolean("mythic");
        gatherBlackWorld = new ArrayList<>(gather.getStringList("world"));
        // Names are only consulted when name.enable is true, but they are loaded in either case.
        gatherCheckName = gather.getBoolean("name.enable");
        gatherName = new ArrayList<>();
        gather.getStringList("name.name").forEach(msg -> gatherName.add(MsgUtils.format(msg)));
        gatherVagueName = new ArrayList<>();
        gather.getStringList("name.vaguename").forEach(msg -> gatherVagueName.add(MsgUtils.format(msg)));
        gatherType = new ArrayList<>();
        gather.getStringList("type").forEach(msg -> gatherType.add(msg.toUpperCase()));
        gatherVagueType = new ArrayList<>();
        gather.getStringList("vaguetype").forEach(msg -> gatherVagueType.add(msg.toUpperCase()));
        gatherMsg = MsgUtils.format(gather.getString("message"));
        gatherCleaner = new ArrayList<>();
        // gather.mobs maps MobsType names to booleans; disabled, unknown or non-runnable entries
        // are skipped as in the item lists.
        more = gather.getConfigurationSection("mobs");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    MobsType type = MobsType.valueOf(name.toUpperCase());
                    if (type.canRun())
                        gatherCleaner.add(type);
                } catch (Exception ignored) {
                }
            }
        }
        // mobs is both the top-level section and, further down, a subsection inside it: mobs.mobs
        // holds the enabled MobsType switches.
        mobsEnable = mc.getBoolean("mobs.enable");
        ConfigurationSection mobs = mc.getConfigurationSection("mobs");
        assert mobs != null;
        mobsAsync = mobs.getBoolean("async");
        mobsTime = mobs.getInt("time");
        remindMsg = mobs.getString("remind");
        mobsAlone = mobs.getBoolean("alone");
        mobsIssue = mobs.getBoolean("issue");
        mobsMeet = mobs.getBoolean("meet");
        mobsServer = mobs.getBoolean("server");
        // Example: " 1 0 0 " becomes "100"; a missing amount key throws NullPointerException.
        mobsAmount = Objects.requireNonNull(mobs.getString("amount")).replace(" ", "");
        mobsMythic = mobs.getBoolean("mythic");
        mobsRemind = new ArrayList<>();
        assert remindMsg != null;
        // Parsed with the same rules as itemRemind, so entries with spaces or non-digits are
        // dropped.
        for (String msg : remindMsg.split(",")) {
            try {
                mobsRemind.add(Integer.parseInt(msg));
            } catch (NumberFormatException ignored) {
            }
        }
        mobsBlackWorld = new ArrayList<>(mobs.getStringList("world"));
        mobsCheckName = mobs.getBoolean("name.enable");
        mobsName = new ArrayList<>();
        mobs.getStringList("name.name").forEach(msg -> mobsName.add(MsgUtils.format(msg)));
        mobsVagueName = new ArrayList<>();
        mobs.getStringList("name.vaguename").forEach(msg -> mobsVagueName.add(MsgUtils.format(msg)));
        mobsType = new ArrayList<>();
        mobs.getStringList("type").forEach(msg -> mobsType.add(msg.toUpperCase()));
        mobsVagueType = new ArrayList<>();
        mobs.getStringList("vaguetype").forEach(msg -> mobsVagueType.add(msg.toUpperCase()));
        mobsCleaner = new ArrayList<>();
        // This more is mobs.mobs, the nested section, not the top-level mobs section read above.
        more = mobs.getConfigurationSection("mobs");
        assert more != null;
        for (String name : more.getKeys(false)) {
            if (more.getBoolean(name)) {
                try {
                    MobsType type = MobsType.valueOf(name.toUpperCase());
                    if (type.canRun())
                        mobsCleaner.add(type);
                } catch (Exception ignored) {
                }
            }
        }
        mobsClearMsg = new HashMap<>();
        message = mobs.getConfigurationSection("message");
        assert message != null;
        for (String name : message.getKeys(false)) {
            mobsClearMsg.put(name, MsgUtils.format(message.getString(name)));
        }
        // The same fallback as the item boss bar: a missing API class sets mobsBar to false, and
        // ClearTask.mobsBossBar is replaced on each reload.
        mobsBar = mobs.getBoolean("bossbar.enable");
        if (mobsBar) {
            try {
                mobsBarMsg = MsgUtils.format(mobs.getString("bossbar.message"));
                mobsBarTime = mobs.getInt("bossbar.time");
                ClearTask.mobsBossBar = Bukkit.createBossBar(mobsBarMsg, BarColor.RED, BarStyle.SOLID);
            } catch (NoClassDefFoundError ignored) {
                mobsBar = false;
                System.out.println("[DreamCleaner] 当前版本不支持BossBar");
            }
        }
        File msgFile = new File(this.getDataFolder(), "message.yml");
        if (!msgFile.exists()) {
            this.saveResource("message.yml", true);
        }
        YamlConfiguration msg = YamlConfiguration.loadConfiguration(msgFile);
        lang = new HashMap<>();
        // Only top-level keys are read, and they are lower-cased, so "Reload" in message.yml is
        // stored under "reload".
        for (String name : msg.getKeys(false)) {
            lang.put(name.toLowerCase(), MsgUtils.format(msg.getString(name)));
        }
        File log = new File(this.getDataFolder(), "log.yml");
        if (!log.exists()) {
            this.saveResource("log.yml", true);
        }
        // Nothing below this point runs unless log.yml has enable set to true, so the log folders
        // are never created when logging is off.
        YamlConfiguration lc = YamlConfiguration.loadConfiguration(log);
        logEnable = lc.getBoolean("enable");
        if (logEnable) {
            // pl is the same instance as this, because onEnable assigns it before calling
            // loadConfig.
            File logs = new File(pl.getDataFolder(), "log");
            if (!logs.exists()) {
                // mkdirs also creates any missing parent folders; its boolean result is not
                // checked.
                logs.mkdirs();
            }
            itemFile = new File(logs, "item");
            if (!itemFile.exists()) {
                itemFile.mkdirs();
            }
            denseFile = new File(logs, "dense");
            if (!denseFile.exists()) {
                denseFile.mkdirs();
            }
            trashFile = new File(logs, "trash");
            if (!trashFile.exists()) {
                trashFile.mkdirs();
            }
            gatherFile = new File(logs, "gather");
            if (!gatherFile.exists()) {
                gatherFile.mkdirs();
            }
            mobsFile = new File(logs, "mobs");
            if (!mobsFile.exists()) {
                mobsFile.mkdirs();
            }
            // logTime and logCheck are only refreshed when auto.enable is true.
            logClear = lc.getBoolean("auto.enable");
            if (logClear) {
                // Days are converted to milliseconds: auto.time of 7 gives 7 × 24 × 60 × 60 × 1000
                // = 604,800,000. The long read keeps large day counts from overflowing an int.
                logTime = lc.getLong("auto.time") * 24 * 60 * 60 * 1000L;
                logCheck = lc.getInt("auto.check");
            }
            // These flags select which of the five kinds of clean are written to the log folders
            // created above.
            ConfigurationSection record = lc.getConfigurationSection("record");
            assert record != null;
            logItem = record.getBoolean("item");
            logDense = record.getBoolean("dense");
            logTrash = record.getBoolean("trash");
            logGather = record.getBoolean("gather");
            logMobs = record.getBoolean("mobs");
        }
    }

}
