package ia.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.entity.EntityType;

/**
 * Extra drops of a mob ("loots.mobs", its "type"), only from mobs whose NBT has the values of
 * "nbt: {&lt;key&gt;: &lt;value&gt;}".
 */
public class MobEntry extends Loot {
    final EntityType type;
    final List<NbtRule> nbtRules = new ArrayList<>();

    MobEntry(ConfigFile file, String path) {
        super(file, path);
        this.type = EntityType.valueOf(file.getString(path + "type").toUpperCase());
        for (String key : file.getList(path + "nbt")) {
            this.nbtRules.add(new NbtRule(key, file.get(path + "nbt." + key)));
        }
    }

    public EntityType getType() {
        return this.type;
    }

    public List<NbtRule> getNbtRules() {
        return this.nbtRules;
    }

    public Optional<NbtRule> getNbt(String key) {
        return this.nbtRules.stream().filter(rule -> rule.rule.equals(key)).findFirst();
    }
}
