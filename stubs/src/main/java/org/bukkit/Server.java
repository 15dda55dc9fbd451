// Stand-in for a Minecraft server (not the real one): worlds, online players, plug-ins, commands,
// a tick-driven scheduler and the console. Run as `java -jar` in a folder whose plugins/ holds jars.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final File pluginFolder;
    public final List<World> worlds = new CopyOnWriteArrayList<>();
    public final List<Player> players = new CopyOnWriteArrayList<>();
    public final PluginManager pluginManager = new PluginManager(this);
    public final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    public final List<String> consoleLog = new CopyOnWriteArrayList<>();
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            consoleLog.add(message);
            System.out.println(ChatColor.stripColor(message));
        }
        public boolean isOp() { return true; }
        public boolean hasPermission(String permission) { return true; }
        public String getName() { return "CONSOLE"; }
    };
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Server async");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long ticks = 0;
    private final Thread thread = Thread.currentThread();

    private static class Task {
        BukkitRunnable runnable;
        JavaPlugin plugin;
        long next, period;
        boolean async;
    }

    public Server(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
    }

    /** The thread that made the server, or one in a tick or a console command; not the async pool. */
    public boolean isPrimaryThread() {
        return Thread.currentThread() == thread || Thread.holdsLock(this);
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.add(world);
        return world;
    }

    /** A player joins at 0 64 0 of the given world. */
    public Player join(String name, boolean op, World world) {
        Player player = new Player(name, op, new Location(world, 0, 64, 0));
        players.add(player);
        world.entities.add(player);
        return player;
    }

    public void schedule(BukkitRunnable runnable, JavaPlugin plugin, long delay, long period, boolean async) {
        Task task = new Task();
        task.runnable = runnable;
        task.plugin = plugin;
        task.next = ticks + Math.max(1, delay);
        task.period = period;
        task.async = async;
        tasks.add(task);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One server tick: runs the sync tasks that are due here and hands the async ones to a pool. */
    public synchronized void tick() {
        long now = ++ticks;
        for (Task task : tasks) {
            if (task.runnable.isCancelled()) tasks.remove(task);
            if (task.runnable.isCancelled() || task.next > now) continue;
            if (task.period > 0) task.next = now + task.period;
            else tasks.remove(task);
            if (task.async) async.execute(task.runnable);
            else try {
                task.runnable.run();
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public int broadcast(String message) {
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Runs a command line as the sender typed it; false for an unknown command. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The label keeps the case as typed, while Bukkit lowercases it before lookup. An unset
        // executor throws NullPointerException here, where Bukkit defaults to the owning plug-in.
        // Executor exceptions propagate raw here, where Bukkit wraps them in CommandException.
        if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))
                && command.usage != null) {
            sender.sendMessage(command.usage.replace("<command>", parts[0]));
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server(new File("plugins"));
        server.createWorld("world");
        File[] jars = server.pluginFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) server.pluginManager.enablePlugin(server.pluginManager.loadPlugin(jar));
        }
        new Timer("Server tick", true).scheduleAtFixedRate(new TimerTask() {
            public void run() {
                server.tick();
            }
        }, 50, 50);
        System.out.println("Done! 输入命令, stop 关闭服务器");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.trim().isEmpty()) continue;
            synchronized (server) {
                server.dispatch(server.console, line);
            }
        }
        synchronized (server) {
            server.pluginManager.disablePlugins();
        }
        System.exit(0);
    }
}
