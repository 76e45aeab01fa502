package ia.listeners;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A trade machine: a titled list of trades, each a result for one or two ingredients.
 */
public abstract class TradeMachineBehaviour extends CustomBehaviour {
    public final String title;
    String permission;
    String leftTexture;
    String rightTexture;
    int titleOffset;
    public final Map<String, ItemStack[]> trades = new LinkedHashMap<>();

    public TradeMachineBehaviour(CustomItem item, String title) {
        super(item);
        this.title = title;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setLeftTexture(String texture) {
        this.leftTexture = texture;
    }

    public void setRightTexture(String texture) {
        this.rightTexture = texture;
    }

    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
    }

    public void build() {
    }

    /**
     * slot2 is null for a one-ingredient trade.
     */
    public void addTrade(String tradeId, ItemStack result, ItemStack slot1, ItemStack slot2) {
        this.trades.put(tradeId, new ItemStack[]{result, slot1, slot2});
    }
}
