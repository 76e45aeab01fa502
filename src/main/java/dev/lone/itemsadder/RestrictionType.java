package dev.lone.itemsadder;

/**
 * What a HUD restriction applies to.
 */
public enum RestrictionType {
    TRIGGERS,
    COMMANDS
}
