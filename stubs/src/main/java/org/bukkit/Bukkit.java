// Stand-in for the Bukkit API (not the real one): static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static volatile Server server;

    public static Server getServer() {
        return server;
    }

    static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players;
    }

    public static Player getPlayerExact(String name) {
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public static int broadcastMessage(String message) {
        return server.broadcast(message);
    }

    /**
     * Colour, style and flags are ignored here, while Bukkit's bar takes them.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title);
    }

    /**
     * The holder is dropped here, while Bukkit's inventory keeps it for getHolder.
     */
    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(size, title);
    }
}
