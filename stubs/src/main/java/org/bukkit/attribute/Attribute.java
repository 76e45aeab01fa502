// Stand-in for the Bukkit API (Attribute): only the attributes this project sets.
package org.bukkit.attribute;

public enum Attribute { GENERIC_MOVEMENT_SPEED, GENERIC_FLYING_SPEED }
