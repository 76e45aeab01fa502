/*
 * Hand slot values; the main hand is the only one.
 */
package ia.listeners;

public enum HandSlot {
    MAINHAND
}
