package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.dz.dreamcleaner.Utils.MsgUtils;
import net.md_5.bungee.api.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A stand-in server per test, with an op "admin" and a player "steve" at 0 64 0 of "world". */
abstract class PluginTest {
    /**
     * A fresh folder for each test serves as the server's data folder.
     */
    @TempDir
    Path dir;
    Server server;
    World world;
    Player op, player;
    JavaPlugin plugin;

    @BeforeEach
    void start() {
        // The plug-in's classes stay loaded between tests, so what it notices once stays set.
        DreamCleaner.dreamBind = DreamCleaner.citizens = DreamCleaner.mythicMobs = false;
        server = new Server(dir.toFile());
        world = server.createWorld("world");
        op = server.join("admin", true, world);
        player = server.join("steve", false, world);
    }

    /** Loads and enables the plug-in through the server's loader, as from a jar in plugins/. */
    void enable(JavaPlugin... standIns) throws Exception {
        // Loads from the build output, so the plug-in and its resource files must be compiled
        // first.
        plugin = server.pluginManager.loadPlugin(new File("target/classes"));
        server.pluginManager.enablePlugin(plugin);
        for (JavaPlugin standIn : standIns) server.pluginManager.enablePlugin(standIn);
    }

    @AfterEach
    void stop() {
        // Runs even after a failed test, so timers and open inventories don't carry over to the
        // next one.
        server.pluginManager.disablePlugins();
    }

    /** Sets paths of a settings file (path, value, ...); once enabled, then /dcr reload. */
    void set(String file, Object... pairs) throws IOException {
        File f = new File(dir.toFile(), "DreamCleaner/" + file);
        // On first use, the file is copied from the build output so unset keys keep their
        // defaults.
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            Files.copy(Path.of("target/classes", file), f.toPath());
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
        for (int i = 0; i < pairs.length; i += 2) config.set((String) pairs[i], pairs[i + 1]);
        config.save(f);
        // Before enable, the plug-in reads the file itself at start.
        if (plugin != null) server.dispatch(server.console, "dcr reload");
    }

    /** Runs a command line as the sender; the replies it got, colours stripped. */
    String run(CommandSender sender, String line) {
        // Console replies go to consoleLog and player replies to messages; any other sender type
        // fails the cast.
        List<String> messages = sender == server.console ? server.consoleLog : ((Player) sender).messages;
        int before = messages.size();
        server.dispatch(sender, line);
        // Only messages added by this dispatch are returned, joined by newlines.
        return text(messages.subList(before, messages.size()));
    }

    static String text(List<String> messages) {
        return ChatColor.stripColor(String.join("\n", messages));
    }

    static Item drop(World world, Material type, double x) {
        return world.dropItem(new Location(world, x, 64, 0), new ItemStack(type));
    }

    static Entity spawn(World world, EntityType type, double x) {
        return world.spawnEntity(new Location(world, x, 64, 0), type);
    }

    String log(String kind) throws IOException {
        // Today's log file; a test running across midnight would read the wrong day.
        return Files.readString(dir.resolve("DreamCleaner/log/" + kind + "/" + MsgUtils.getDate() + ".yml"));
    }

    /** Ticks the server until the condition holds, failing after 15 seconds. */
    void until(BooleanSupplier condition) throws InterruptedException {
        // Checks, fails after 15 real seconds, ticks once, then sleeps 5 ms so async work can
        // progress.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            server.tick();
        }
    }
}
