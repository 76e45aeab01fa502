// Stand-in for Bukkit (player events): only the members this project calls.
package org.bukkit.event.player;

public enum PlayerAnimationType { ARM_SWING, OFF_ARM_SWING }
