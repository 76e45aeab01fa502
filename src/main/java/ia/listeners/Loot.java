package ia.listeners;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Extra drops of a loot source, limited to some biomes (all when none are named): a pack entry
 * with "biomes" and "items: {&lt;key&gt;: {item, chance, min_amount, max_amount}}".
 */
public class Loot {
    final List<DropChance> drops = new ArrayList<>();
    final Set<String> biomes;

    Loot(ConfigFile file, String path) {
        for (String key : file.getList(path + "items")) {
            this.drops.add(new DropChance(file, path + "items." + key));
        }
        this.biomes = new LinkedHashSet<>(file.getStringList(path + "biomes"));
    }

    public List<DropChance> getDrops() {
        return this.drops;
    }

    public Set<String> getBiomes() {
        return this.biomes;
    }
}
