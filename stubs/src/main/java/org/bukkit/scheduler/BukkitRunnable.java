// Stand-in for Bukkit's BukkitRunnable (not the real one): delays and periods in server ticks; sync
// tasks run on the tick, async ones on a pool.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private volatile boolean cancelled;

    /**
     * A second schedule is not refused here, while Bukkit throws IllegalStateException when the
     * task is already scheduled.
     */
    public void runTask(JavaPlugin plugin) {
        Bukkit.getServer().schedule(this, plugin, 0, 0, false);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, plugin, delay, 0, false);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, plugin, delay, period, false);
    }

    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.getServer().schedule(this, plugin, 0, 0, true);
    }

    public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, plugin, delay, 0, true);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().schedule(this, plugin, delay, period, true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
