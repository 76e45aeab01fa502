/*
 * Equip events: worn, taken off, or broken off a placed stand or frame.
 */
package ia.listeners;

public enum EquipAction {
    WEAR,
    UNWEAR,
    PLACED_ARMORSTAND_BREAK,
    PLACED_ITEMFRAME_BREAK
}
