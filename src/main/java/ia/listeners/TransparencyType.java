package ia.listeners;

/**
 * How a custom block lets light, fluids and clicks through, read from its block section.
 */
public enum TransparencyType {
    SOLID, TRANSPARENT, REAL_TRANSPARENT, REAL_WIRE, FIRE
}
