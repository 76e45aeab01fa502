package ia.nms.material;

import org.bukkit.Material;

public final class MaterialChecks {
    /**
     * Besides armor stands, furniture stands in item frames; a creative pick of one gives this item.
     */
    public static boolean isItemFrame(Material type) {
        return type.name().endsWith("ITEM_FRAME");
    }
}
