// Stand-in for LibsDisguises (DisguiseAPI): only the members this project calls.
package me.libraryaddict.disguise;

import java.util.Set;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.TargetedDisguise;
import me.libraryaddict.disguise.utilities.DisguiseUtilities;
import org.bukkit.entity.Entity;

public class DisguiseAPI {
    public static boolean isDisguised(Entity entity) {
        return getDisguises(entity).length > 0;
    }

    public static Disguise[] getDisguises(Entity entity) {
        Set<TargetedDisguise> set = DisguiseUtilities.getDisguises().get(entity.getUniqueId());
        return set == null ? new Disguise[0] : set.toArray(new Disguise[0]);
    }
}
