package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * The fuel behaviour's settings: burn_ticks and the machines it is meant for.
 */
public class FuelBehaviour extends CustomBehaviour {
    public final int burnTicks;
    public final List<Material> machines = new ArrayList<>();

    public FuelBehaviour(CustomItem item, int burnTicks) {
        super(item);
        this.burnTicks = burnTicks;
    }
}
