package ia.listeners;

public final class ProtectionHooks {
    /**
     * config.yml protection.enabled: whether explosions this plugin causes ask the protection plugins first.
     */
    public static boolean protectionEnabled;

    /**
     * Asks the other plugins with a probe explosion of the block; false when one cancels it or
     * takes the block off its list.
     */
    public static boolean canExplode(org.bukkit.block.Block block) {
        org.bukkit.event.entity.EntityExplodeEvent probe = new org.bukkit.event.entity.EntityExplodeEvent(null, block.getLocation(), new java.util.ArrayList<>(java.util.List.of(block)), 0f);
        return EventRegistry.fire(probe) && probe.blockList().contains(block);
    }
    /**
     * The player modes other plugins report through hooks (interacting, building, editing, blocked).
     * No such plugin is hooked here, so no player is ever in one of these modes.
     */
    public static final ProtectionHooks instance = new ProtectionHooks();

    public boolean isInteracting(org.bukkit.entity.Player player) {
        return false;
    }

    public boolean isBuilding(org.bukkit.entity.Player player) {
        return false;
    }

    public boolean isEditing(org.bukkit.entity.Player player) {
        return false;
    }

    public boolean isBlocked(org.bukkit.entity.Player player) {
        return false;
    }
}
