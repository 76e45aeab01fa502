package ia.listeners;

/**
 * A custom entity type of an outside source.
 */
public interface CustomEntityType {
    String getDisplayName();
}
