// Stand-in for a plug-in's command from its plugin.yml (not the real one).
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    public final JavaPlugin plugin;
    public final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin plugin, String usage) {
        super(name);
        this.plugin = plugin;
        this.usage = usage;
    }

    public CommandExecutor getExecutor() {
        // Null until set; Bukkit falls back to the plug-in.
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
