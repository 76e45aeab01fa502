package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Burns in the listed machines for burnTicks.
 */
public class FuelBehaviour extends CustomBehaviour {
    public final int burnTicks;
    public final List<Material> machines = new ArrayList<>();

    public FuelBehaviour(CustomItem item, int burnTicks) {
        super(item);
        this.burnTicks = burnTicks;
    }
}
