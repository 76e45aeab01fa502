/*
 * MerchantRecipe subclass whose constructors pass their arguments straight to the Bukkit ones. It
 * adds a public customId and an enabled flag that callers set and read.
 */
package ia.listeners;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

public class CustomMerchantRecipe extends MerchantRecipe {
	public CustomMerchantRecipe(ItemStack result, int maxUses) {
		super(result, maxUses);
	}

	public CustomMerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward) {
		super(result, uses, maxUses, experienceReward);
	}

	public CustomMerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier) {
		super(result, uses, maxUses, experienceReward, villagerExperience, priceMultiplier);
	}

	public CustomMerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward, int villagerExperience, float priceMultiplier, boolean ignoreDiscounts) {
		super(result, uses, maxUses, experienceReward, villagerExperience, priceMultiplier, ignoreDiscounts);
	}

	public String customId;
	/**
	 * Starts false, as Java defaults booleans, so a recipe counts as disabled until
	 * setEnabled(true) is called.
	 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
