// Stand-in for Bukkit (scheduler): only the members this project calls. Driven by Server.tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Sync tasks run on the thread that calls tick(); async ones on a pool (delay 0: at once, else when their tick comes; a timer's runs may overlap). */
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

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, true, 0, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, true, delay, 0); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, true, delay, Math.max(1, period)); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, false, 0, 0); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, false, delay, Math.max(1, period)); }

    public void runTask(Plugin plugin, Consumer<? super BukkitTask> task) { add(plugin, task, true, 0, 0); }
    public void runTaskLater(Plugin plugin, Consumer<? super BukkitTask> task, long delay) { add(plugin, task, true, delay, 0); }
    public void runTaskTimer(Plugin plugin, Consumer<? super BukkitTask> task, long delay, long period) { add(plugin, task, true, delay, Math.max(1, period)); }
    public void runTaskAsynchronously(Plugin plugin, Consumer<? super BukkitTask> task) { add(plugin, task, false, 0, 0); }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return runTask(plugin, task).getTaskId(); }
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return runTaskLater(plugin, task, delay).getTaskId(); }

    @SuppressWarnings("unchecked")
    private synchronized BukkitTask add(Plugin plugin, Object body, boolean sync, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, plugin, sync, currentTick + Math.max(1, delay), period);
        t.task = body instanceof Runnable r ? r : () -> ((Consumer<? super BukkitTask>) body).accept(t);
        tasks.add(t);
        if (!sync && delay <= 0) {
            t.nextTick = currentTick + period;
            if (period <= 0) tasks.remove(t);
            submit(t);
        }
        return t;
    }

    public synchronized void cancelTask(int taskId) { for (BukkitTask t : tasks) if (t.id == taskId) t.cancel(); }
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
        for (BukkitTask t : due) {
            if (t.cancelled) continue;
            if (t.sync) run(t);
            else submit(t);
        }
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
