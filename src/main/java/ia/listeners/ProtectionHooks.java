package ia.listeners;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityExplodeEvent;

public final class ProtectionHooks {
    /**
     * config.yml protection.enabled: whether explosions this plugin causes ask the protection plugins first.
     */
    public static boolean protectionEnabled;

    /**
     * Asks the other plugins with a probe explosion of the block; false when one cancels it or
     * takes the block off its list.
     */
    public static boolean canExplode(Block block) {
        EntityExplodeEvent probe = new EntityExplodeEvent(null, block.getLocation(), new ArrayList<>(List.of(block)), 0f);
        return EventRegistry.fire(probe) && probe.blockList().contains(block);
    }

    /**
     * The player modes other plugins report through hooks (interacting, building, editing, blocked).
     * No such plugin is hooked here, so no player is ever in one of these modes.
     */
    public static final ProtectionHooks instance = new ProtectionHooks();

    public boolean isInteracting(Player player) {
        return false;
    }

    public boolean isBuilding(Player player) {
        return false;
    }

    public boolean isEditing(Player player) {
        return false;
    }

    public boolean isBlocked(Player player) {
        return false;
    }
}
