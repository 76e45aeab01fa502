/*
 * Common base for world block populators that keep a list of decorators and a switch for whether
 * they run. The valid height range is read from the world when the populator is built. unregister
 * both disables the populator and removes it from the world's populator list. unregisterAll does
 * this for a whole list and then empties it.
 */
package ia.listeners;

import ia.nms.worlds.WorldHeight;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public abstract class CavePopulatorBase extends BlockPopulator implements CavePopulator
{
    public final World world;
    public final List decorators;
    boolean enabled;
    final int minHeight;
    final int maxHeight;

    public CavePopulatorBase(World world)
    {
        enabled = true;
        decorators = new ArrayList();

        this.world = world;
        // getMaxHeight is exclusive, so a world height of 320 gives a top usable Y of 319.
        maxHeight = world.getMaxHeight() - 1;
        minHeight = WorldHeight.getMinHeight(world);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public static void unregisterAll(ArrayList caveDecoratorsExtra)
    {
        if (caveDecoratorsExtra == null)
        {
            return;
        }

        for (CavePopulator extra : (ArrayList<CavePopulator>) caveDecoratorsExtra)
        {
            extra.unregister();
        }

        caveDecoratorsExtra.clear();
    }

    @Override
    public void unregister()
    {
        setEnabled(false);
        world.getPopulators().remove(this);
    }
}
