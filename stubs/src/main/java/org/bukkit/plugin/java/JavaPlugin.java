// Stand-in for Bukkit's JavaPlugin (not the real one): name, data folder plugins/<name>/, resources
// from its own jar and the commands of its plugin.yml. A plug-in made without a plugin.yml, as the
// stand-in plug-ins are, is named after its class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {
    private String name = getClass().getSimpleName();
    private URLClassLoader loader;

    @SuppressWarnings("unchecked")
    public void init(Server server, Map<String, Object> description, URLClassLoader loader) {
        this.name = (String) description.get("name");
        this.loader = loader;
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands == null) return;
        commands.forEach((label, map) -> {
            Map<String, Object> settings = map == null ? Collections.emptyMap() : map;
            PluginCommand command = new PluginCommand(label, this, (String) settings.getOrDefault("usage", "/" + label));
            server.commands.put(label.toLowerCase(), command);
            Object aliases = settings.get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null
                    ? Collections.emptyList() : Collections.singletonList(aliases)) {
                server.commands.put(alias.toString().toLowerCase(), command);
            }
        });
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return new File(Bukkit.getServer().pluginFolder, name);
    }

    /**
     * Only the bare lower-cased label is looked up here; Bukkit also retries as pluginname:label
     * when that misses or belongs to another plug-in.
     */
    public PluginCommand getCommand(String name) {
        PluginCommand command = Bukkit.getServer().commands.get(name.toLowerCase());
        return command != null && command.plugin == this ? command : null;
    }

    /** Copies a resource of the plug-in's jar into its data folder. */
    public void saveResource(String path, boolean replace) {
        URL url = loader.findResource(path);
        if (url == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File out = new File(getDataFolder(), path);
        // An existing file is kept silently here, where Bukkit logs a warning that it already
        // exists.
        if (out.exists() && !replace) return;
        try (InputStream in = url.openStream()) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            System.out.println("Could not save " + out + ": " + e);
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
