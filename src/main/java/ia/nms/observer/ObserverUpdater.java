package ia.nms.observer;

import ia.listeners.Scheduler;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Observer;

/**
 * Pulses observers by hand where physics is cancelled.
 */
public final class ObserverUpdater {
    static final ObserverUpdater instance = new ObserverUpdater();

    public static ObserverUpdater getInstance() {
        return instance;
    }

    public void setPowered(Block block, boolean powered) {
        Observer data = (Observer) block.getBlockData();
        data.setPowered(powered);
        block.setBlockData(data, false);
    }

    /**
     * Ends the pulse two ticks later, as a vanilla observer does.
     */
    public void scheduleUpdate(Block block) {
        Scheduler.runLater(() -> {
            if (block.getType() == Material.OBSERVER) this.setPowered(block, false);
        }, 2L);
    }
}
