package ia.listeners;

/**
 * What BlockPlacer.place did.
 */
public enum PlaceResult {
    PLACED, BLOCKED, CANCELLED
}
