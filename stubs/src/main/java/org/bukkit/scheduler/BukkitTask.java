// Stand-in for Bukkit (scheduled task): only the members this project calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    final int id;
    final Plugin owner;
    final boolean sync;
    final long period; // <= 0: runs once
    Runnable task;
    long nextTick;
    volatile boolean cancelled;

    BukkitTask(int id, Plugin owner, boolean sync, long nextTick, long period) {
        this.id = id;
        this.owner = owner;
        this.sync = sync;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() { return id; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
