// Stand-in for Bukkit (scheduler): only the members this project calls. Driven by Server.tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Sync tasks run on the thread that calls tick(); async ones at once on a pool. */
public class BukkitScheduler {
    private final PluginManager pm;
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Scheduler async");
        t.setDaemon(true);
        return t;
    });
    private final Object asyncLock = new Object();
    private int nextId = 1, asyncRunning;
    private long currentTick;

    public BukkitScheduler(PluginManager pm) { this.pm = pm; }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0); }
    /**
     * A period below 1 becomes 1, so a negative period repeats every tick here, while Bukkit also
     * turns 0 into 1 but runs a negative period only once.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period)); }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask t = new BukkitTask(nextId++, plugin, task, 0, 0);
        submit(t);
        return t;
    }

    private synchronized BukkitTask add(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /**
     * Async tasks are never kept in tasks, so they are not cancelled here, while Bukkit's
     * cancelTasks also covers a plugin's async tasks.
     */
    public synchronized void cancelTasks(Plugin plugin) { for (BukkitTask t : tasks) if (t.owner == plugin) t.cancel(); }

    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(t -> t.cancelled);
            for (BukkitTask t : tasks) if (t.nextTick <= currentTick) due.add(t);
            for (BukkitTask t : due)
                if (t.period > 0) t.nextTick = currentTick + t.period;
                else tasks.remove(t);
        }
        for (BukkitTask t : due) if (!t.cancelled) run(t);
    }

    private void run(BukkitTask t) {
        try {
            t.task.run();
        } catch (Throwable e) {
            pm.reportError("Task #" + t.id + " for " + (t.owner == null ? "?" : t.owner.getName()) + " generated an exception", e);
        }
    }

    private void submit(BukkitTask t) {
        if (pool.isShutdown()) return;
        synchronized (asyncLock) { asyncRunning++; }
        pool.execute(() -> {
            if (!t.cancelled) run(t);
            synchronized (asyncLock) {
                asyncRunning--;
                asyncLock.notifyAll();
            }
        });
    }

    /** Waits (up to 60 s) until no async task is running, including async tasks started meanwhile. */
    public void awaitAsync() {
        long end = System.currentTimeMillis() + 60_000;
        synchronized (asyncLock) {
            while (asyncRunning > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new IllegalStateException(asyncRunning + " async task(s) still running after 60 s");
                try {
                    asyncLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public synchronized void shutdown() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
        pool.shutdown();
    }
}
