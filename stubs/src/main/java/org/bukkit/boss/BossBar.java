// Stand-in for a Bukkit boss bar (not the real one): its title, progress and the players who see it.
package org.bukkit.boss;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class BossBar {
    private volatile String title;
    private volatile double progress = 1;
    private final List<Player> players = new CopyOnWriteArrayList<>();

    public BossBar(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0");
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public List<Player> getPlayers() {
        // Live list here; Bukkit returns an unmodifiable copy.
        return players;
    }

    public void removeAll() {
        players.clear();
    }
}
