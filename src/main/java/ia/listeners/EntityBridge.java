package ia.listeners;

/**
 * Custom entity types of an outside source. No such source is present, so the bridge is never
 * enabled and has no instance.
 */
public abstract class EntityBridge {
    public static boolean isEnabled() {
        return false;
    }

    public static EntityBridge getInstance() {
        return null;
    }

    public abstract CustomEntityType getEntity(String id);
}
