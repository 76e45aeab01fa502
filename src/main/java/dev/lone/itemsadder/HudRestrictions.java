package dev.lone.itemsadder;

import ia.listeners.HudElement;
import ia.listeners.HudTrigger;

import org.bukkit.entity.Player;

/**
 * Limits on what a player's HUD may do. No restriction is configurable yet: nothing is
 * restricted, and an element is visible in the worlds it allows.
 */
public final class HudRestrictions {
    public static boolean isRestricted(Player player, RestrictionType type) {
        return false;
    }

    public static boolean isTriggerRestricted(Player player, HudTrigger trigger, RestrictionType type) {
        return false;
    }

    public static boolean isVisible(Player player, HudElement element) {
        return element.isAllowedIn(player.getWorld());
    }
}
