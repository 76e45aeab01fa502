package ia.listeners;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * The furniture and vehicle entities restored since the start.
 */
public class EntityTracker {
    final Set<Entity> entities = new HashSet<>();

    public static EntityTracker getInstance() {
        return CustomRegistry.getInstance().entityTracker;
    }

    void add(Entity entity) {
        this.entities.add(entity);
    }

    public void remove(Entity entity) {
        this.entities.remove(entity);
    }

    /**
     * Forgets the entities of the player's world that are gone.
     */
    public void refresh(Player player) {
        this.entities.removeIf(e -> e.getWorld() == player.getWorld() && !e.isValid());
    }
}
