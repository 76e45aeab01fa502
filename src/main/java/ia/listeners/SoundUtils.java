package ia.listeners;

import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;

/**
 * Plays and stops sounds by their key, for the players of the location's world.
 */
public final class SoundUtils {
    public static void play(Location location, String sound, SoundCategory category, float volume, float pitch) {
        location.getWorld().playSound(location, sound, category, volume, pitch);
    }

    public static void stop(Location location, SoundCategory category, String sound) {
        for (Player player : location.getWorld().getPlayers()) {
            player.stopSound(sound, category);
        }
    }
}
