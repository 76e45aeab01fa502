package ia.listeners;

/**
 * Where a cave decoration sits: on the cave floor or hanging from its ceiling.
 */
public enum DecoratorSurface {
    SURFACE, CEILING
}
