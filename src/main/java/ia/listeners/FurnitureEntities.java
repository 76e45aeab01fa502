package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * A behaviour that places the item as an entity (furniture or vehicle), with its break and place
 * sounds. The placed entity is an armor stand or item frame whose hidden custom name is the item's
 * namespaced id.
 */
public abstract class FurnitureEntities extends CustomBehaviour {
    public final Sounds sounds = new Sounds();

    public FurnitureEntities(CustomItem item) {
        super(item);
    }

    /**
     * The custom item an armor stand or item frame was placed from, when it has the behaviour key.
     */
    static CustomItem getItem(Entity entity, String key) {
        if (!(entity instanceof ArmorStand || entity instanceof ItemFrame) || entity.isCustomNameVisible()) return null;
        CustomItem item = CustomRegistry.getInstance().getCustomItem(entity.getCustomName());
        return item != null && item.properties.has(key) ? item : null;
    }

    /**
     * The furniture or vehicle entity the player looks at, within 5 blocks and not behind a solid
     * block (barriers are furniture hitboxes and let the look through), or null.
     */
    public static Entity getTargeted(Player player) {
        Location eye = player.getEyeLocation();
        Vector step = eye.getDirection().multiply(0.1);
        List<Entity> found = new ArrayList<>();
        for (Entity e : player.getWorld().getNearbyEntities(eye, 6, 6, 6)) {
            if (getItem(e, "furniture") != null || getItem(e, "vehicle") != null) found.add(e);
        }
        for (int i = 0; i <= 50 && !found.isEmpty(); i++, eye.add(step)) {
            for (Entity e : found) {
                Location l = e.getLocation();
                if (Math.abs(eye.getX() - l.getX()) <= 0.5 && Math.abs(eye.getZ() - l.getZ()) <= 0.5 && eye.getY() >= l.getY() && eye.getY() <= l.getY() + 1) return e;
            }
            Material type = eye.getBlock().getType();
            if (type.isSolid() && type != Material.BARRIER) return null;
        }
        return null;
    }

    /**
     * Entities the barrier and attack-packet paths leave alone: anything that is not a furniture
     * or vehicle entity (the resource-pack lock stand, plain stands).
     */
    public static boolean isProtected(Entity entity) {
        return getItem(entity, "furniture") == null && getItem(entity, "vehicle") == null;
    }

    public static class Sounds {
        public String breakSound;
        public float breakVolume;
        public float breakPitch;
        public String placeSound;
        public float placeVolume;
        public float placePitch;

        public void setBreakSound(String name, float volume, float pitch) {
            this.breakSound = name;
            this.breakVolume = volume;
            this.breakPitch = pitch;
        }

        public void setPlaceSound(String name, float volume, float pitch) {
            this.placeSound = name;
            this.placeVolume = volume;
            this.placePitch = pitch;
        }

        public void playBreak(Player player, Location location) {
            player.playSound(location, this.breakSound, this.breakVolume, this.breakPitch);
        }
    }
}
