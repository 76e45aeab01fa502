/*
 * Describes one smithing recipe: two ingredients, a result stack, and flags that decide what the
 * crafted item takes over from the base item. matches checks a template and an addition against
 * the two ingredients. isReady rejects recipes with a missing or air ingredient, and buildResult
 * turns the base item into the output.
 */
package ia.listeners;

import ia.nms.nbt.NItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CustomSmithingRecipe extends CustomRecipe
{
    public final IngredientChoice firstIngredient;
    public final IngredientChoice secondIngredient;
    public final boolean copyMeta;
    public final boolean copyDamage;
    public final boolean copyEnchantments;
    public final boolean copyMaterial;
    public final boolean mergeNbt;

    public CustomSmithingRecipe(CustomRecipeOwner owner, String property, String namespacedID, ItemStack itemStack, IngredientChoice firstIngredient, IngredientChoice secondIngredient, boolean copyMeta, boolean copyDamage, boolean copyEnchantments, boolean copyMaterial, boolean mergeNbt)
    {
        super(owner, property, namespacedID, itemStack);
        this.firstIngredient = firstIngredient;
        this.secondIngredient = secondIngredient;
        this.copyMeta = copyMeta;
        this.copyDamage = copyDamage;
        this.copyEnchantments = copyEnchantments;
        this.copyMaterial = copyMaterial;
        this.mergeNbt = mergeNbt;
        recipeType = 1;
    }

    @Override
    public boolean isReady()
    {
        return firstIngredient != null && firstIngredient.getItem().getType() != Material.AIR &&
               secondIngredient != null && secondIngredient.getItem().getType() != Material.AIR;
    }

    /**
     * Each call works on a clone and only reads resultStack, so crafting leaves the stored result
     * unchanged.
     */
    public ItemStack buildResult(ItemStack base)
    {
        ItemStack result = resultStack.clone();
        // With mergeNbt, the base item's NBT is merged onto the result first. Each flag that is
        // off then undoes what the merge carried over: the name is stripped, the damage is reset,
        // the result's own enchantments are reapplied and its material is restored.
        if (mergeNbt)
        {
            NItem nbt = new NItem(result);
            nbt.merge(new NItem(base));
            nbt.save();
            if (!copyMeta)
            {
                ItemUtils.stripName(result);
            }
            if (!copyDamage)
            {
                ItemMetaUtil.resetDamage(result);
                ItemMetaUtil.refreshMeta(result);
            }
            if (!copyEnchantments)
            {
                ItemUtils.applyEnchants(result, ItemUtils.getEnchants(resultStack));
            }
            if (!copyMaterial)
            {
                result.setType(resultStack.getType());
            }
        }
        else
        {
            // Without mergeNbt, the result starts clean and only the parts whose flags are on are
            // copied from the base.
            if (copyMeta)
            {
                ItemUtils.copyMeta(base, result);
            }
            if (copyDamage)
            {
                int baseDamage;
                // Damage is read through ItemMetaUtil when it reports damage for the base, and
                // otherwise through ItemUtils. The result is written the same way, depending on
                // which of the two reports damage for it.
                if (ItemMetaUtil.hasDamage(base))
                {
                    baseDamage = ItemMetaUtil.getDamage(base);
                }
                else
                {
                    baseDamage = ItemUtils.getDamage(base);
                }
                if (ItemMetaUtil.hasDamage(result))
                {
                    // Damage above the result's maximum is not copied. For example, base damage
                    // 300 on a result with a maximum of 250 leaves the result's damage as it was.
                    if (baseDamage <= ItemMetaUtil.getMaxDamage(result))
                    {
                        ItemMetaUtil.setDamage(result, baseDamage);
                        ItemMetaUtil.refreshMeta(result);
                        ItemMetaUtil.refreshLore(result);
                    }
                }
                else
                {
                    if (baseDamage <= result.getType().getMaxDurability())
                    {
                        ItemUtils.setDamage(result, baseDamage);
                    }
                }
            }
            if (copyEnchantments)
            {
                ItemUtils.copyEnchants(base, result);
            }
            if (copyMaterial)
            {
                result.setType(base.getType());
            }
        }
        return result;
    }

    public boolean matches(ItemStack template, ItemStack addition)
    {
        return matchesIngredient(firstIngredient, template) && matchesIngredient(secondIngredient, addition);
    }

    private boolean matchesIngredient(IngredientChoice ingredient, ItemStack itemStack)
    {
        // An empty or air stack fails against an ingredient that holds a non-air item.
        if ((itemStack == null || itemStack.getType() == Material.AIR)
                && ingredient.getItem() != null && ingredient.getItem().getType() != Material.AIR)
        {
            return false;
        }

        // A custom-id ingredient accepts only custom items with that exact id. A plain ingredient
        // rejects every custom item, so a custom sword never matches a plain sword ingredient;
        // otherwise only the material is compared.
        boolean customItem = CustomItem.isCustomItem(itemStack);
        if (ingredient.hasCustomId())
        {
            if (!customItem)
            {
                return false;
            }
            return ingredient.matchesCustomId(CustomItem.getNamespacedID(itemStack));
        }
        else if (customItem)
        {
            return false;
        }

        return ingredient.getItem().getType() == itemStack.getType();
    }
}
