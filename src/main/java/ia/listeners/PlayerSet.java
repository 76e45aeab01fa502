package ia.listeners;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set of players held weakly, so departed Player objects drop out.
 */
public class PlayerSet {
    final Set<Object> players = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * A new weak set; the element type is not checked.
     */
    public static PlayerSet create(Class<?> type) {
        return new PlayerSet();
    }

    public void add(Object player) {
        this.players.add(player);
    }

    public boolean contains(Object player) {
        return this.players.contains(player);
    }

    public void remove(Object player) {
        this.players.remove(player);
    }
}
