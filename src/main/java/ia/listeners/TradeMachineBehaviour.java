package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/**
 * A trade machine: a titled list of trades, each a result for one or two ingredients.
 */
public abstract class TradeMachineBehaviour extends CustomBehaviour {
    public final String title;
    String guiTitle;
    String permission;
    String leftTexture;
    String rightTexture;
    int titleOffset;
    final List<MerchantRecipe> trades = new ArrayList<>();

    public TradeMachineBehaviour(CustomItem item, String title) {
        super(item);
        this.title = title;
        this.guiTitle = title;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return this.permission;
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

    /**
     * The view's title draws the two textures, moved by the title offset, before the title text.
     */
    public void build() {
        this.guiTitle = HudText.applyOffset(this.leftTexture + this.rightTexture, this.titleOffset) + this.title;
    }

    /**
     * slot2 is null for a one-ingredient trade.
     */
    public void addTrade(String tradeId, ItemStack result, ItemStack slot1, ItemStack slot2) {
        CustomMerchantRecipe recipe = new CustomMerchantRecipe(result, Integer.MAX_VALUE);
        recipe.customId = tradeId;
        recipe.addIngredient(slot1);
        if (slot2 != null) recipe.addIngredient(slot2);
        this.trades.add(recipe);
    }

    /**
     * Opens the merchant view with the trades.
     */
    public void open(Player player) {
        Merchant merchant = Bukkit.createMerchant(this.guiTitle);
        merchant.setRecipes(this.trades);
        player.openMerchant(merchant, true);
    }
}
