package ia.listeners;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

/**
 * The decorators of one world, which is held weakly so an unloaded world can go.
 */
public abstract class WorldDecoratorBase implements CavePopulator {
    final WeakReference<World> worldRef;
    final List<CaveDecorator> caveDecorators = new ArrayList<>();
    boolean enabled = true;

    public WorldDecoratorBase(World world) {
        this.worldRef = new WeakReference<>(world);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
