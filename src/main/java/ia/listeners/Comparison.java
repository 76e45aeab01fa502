package ia.listeners;

/**
 * How a value is compared with a threshold.
 */
public enum Comparison {
    EQUAL,
    LESS,
    MORE,
    LESS_EQUAL,
    MORE_EQUAL
}
