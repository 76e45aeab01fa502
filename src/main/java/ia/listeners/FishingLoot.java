package ia.listeners;

/**
 * Extra fishing drops ("loots.fishing").
 */
public class FishingLoot extends Loot {
    FishingLoot(ConfigFile file, String path) {
        super(file, path);
    }
}
