package ia.listeners;

import org.bukkit.Material;

/**
 * Extra drops of a vanilla block ("loots.blocks", its "type").
 */
public class LootTable extends Loot {
    final Material source;

    LootTable(ConfigFile file, String path) {
        super(file, path);
        this.source = Material.valueOf(file.getString(path + "type").toUpperCase());
    }

    public Material getSource() {
        return this.source;
    }
}
