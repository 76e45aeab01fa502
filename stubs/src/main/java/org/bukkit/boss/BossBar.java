// Stand-in for the Bukkit API (BossBar): a bar with its progress and the players who see it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private double progress = 1;

    public BossBar(String title, BarColor color, BarStyle style) {}

    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public List<Player> getPlayers() { return new ArrayList<>(players); }
    public void addPlayer(Player player) { if (!players.contains(player)) players.add(player); }
    public void removeAll() { players.clear(); }
}
