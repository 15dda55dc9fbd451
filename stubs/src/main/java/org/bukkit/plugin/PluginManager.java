// Stand-in for Bukkit's plug-in manager (not the real one): loads a plug-in by its plugin.yml,
// enables and disables plug-ins, and delivers events to @EventHandler methods by event type.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final Map<String, JavaPlugin> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private static class Handler {
        Listener listener;
        Method method;
        JavaPlugin plugin;
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plug-in in a jar or class folder, named and started as its plugin.yml says. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, description, loader);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName());
        plugin.onEnable();
    }

    /** Disables in reverse order; listeners and tasks stay until the plug-in's onDisable returns. */
    public void disablePlugins() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        for (JavaPlugin plugin : list) {
            System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
            plugin.onDisable();
            handlers.removeIf(h -> h.plugin == plugin);
            server.cancelTasks(plugin);
            server.commands.values().removeIf(c -> c.plugin == plugin);
            plugins.remove(plugin.getName());
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods count here, while Bukkit also registers non-public handler
            // methods.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                Handler handler = new Handler();
                handler.listener = listener;
                handler.method = method;
                handler.plugin = plugin;
                handlers.add(handler);
            }
        }
    }

    /** Hands the event to every handler whose parameter type it is; a failing handler is logged. */
    public void callEvent(Event event) {
        // Handlers run in registration order. EventHandler priority and ignoreCancelled are not
        // read, unlike Bukkit, which calls handlers by priority.
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            }
        }
    }
}
