/*
 * Thin wrappers that run tasks for this plugin on the Bukkit scheduler, later, repeatedly, on the
 * main thread or off it.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks for the plugin on the server scheduler. Delays and periods are in ticks.
 */
public final class Scheduler {
    public static void runLater(Runnable task, long delay) {
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), task, delay);
    }

    public static BukkitTask runTimer(Consumer<BukkitRunnable> task, long delay, long period) {
        return new BukkitRunnable() {
            @Override
            public void run() {
                // Passes the runnable itself to the task, so the task can cancel its own timer.
                task.accept(this);
            }
        }.runTaskTimer(Main.getInstance(), delay, period);
    }

    public static void runSync(Runnable task) {
        // On the main thread the task runs at once, before runSync returns; from any other thread
        // it is queued for the next tick.
        if (Bukkit.isPrimaryThread()) {
            task.run();
        } else {
            Bukkit.getScheduler().runTask(Main.getInstance(), task);
        }
    }

    public static void runAsync(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), task);
    }
}
