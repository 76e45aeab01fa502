/*
 * Checks the smithing table handling and the loot tooltip against the packs a10 and rival. Each
 * smithing case uses prepare to put a base and an addition into slots 0 and 1 and reads the result
 * from slot 2. takeResult then clicks the result out to the cursor, where the test inspects name,
 * lore, damage, enchantments and tags. The RecipeManager lookups are checked for order and
 * content. LootTooltip is built under an older version and the default server version, to compare
 * plain text lines with translatable components.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipesLootTest {
    @TempDir
    File folder;

    /** Puts the inputs in the table and lets the server prepare its result; prepares closer than 50 ms are dropped. */
    static void prepare(TestServer s, InventoryView view, ItemStack base, ItemStack addition) throws InterruptedException {
        // 60 ms clears the 50 ms gap with 10 ms to spare, so consecutive prepares in one test are
        // all processed.
        Thread.sleep(60);
        view.getTopInventory().setItem(0, base);
        view.getTopInventory().setItem(1, addition);
        // The result slot is emptied first, so a result seen afterwards can only come from this
        // prepare.
        view.getTopInventory().setItem(2, null);
        s.fire(new PrepareSmithingEvent(view, null));
        // One tick runs before the caller reads slot 2.
        s.server.tick(1);
    }

    static InventoryClickEvent takeResult(TestServer s, InventoryView view) {
        // Raw slot 2 is the result slot; a left click with PICKUP_ALL takes it whole.
        return s.fire(new InventoryClickEvent(view, SlotType.RESULT, 2, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    @Test
    void smithingRecipeBuildsTheResultForPlayersWhoMayUseIt() throws Exception {
        // The rival pack supplies an item with the same short name as a10's ruby, used to check
        // that the namespace matters.
        try (TestServer s = new TestServer(this.folder, "a10", "rival")) {
            Player player = s.join("alice");
            InventoryView view = player.openInventory(Inventory.create(null, InventoryType.SMITHING, -1, null));
            Inventory inv = view.getTopInventory();
            CustomItem rubySword = s.registry().getCustomItem("a10:ruby_sword");
            ItemStack base = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta meta = base.getItemMeta();
            meta.setDamage(40);
            meta.setDisplayName("Old");
            // The base's damage, name and enchantment are all expected to carry over to the
            // result.
            meta.addEnchant(Enchantment.DAMAGE_ALL, 2, true);
            base.setItemMeta(meta);
            prepare(s, view, base, s.item("a10:ruby"));
            assertTrue(rubySword.matches(inv.getItem(2)));
            // The click is cancelled, yet the result still lands on the cursor.
            assertTrue(takeResult(s, view).isCancelled());
            ItemStack result = player.getItemOnCursor();
            assertTrue(rubySword.matches(result));
            assertEquals(40, ItemUtils.getDamage(result));
            assertEquals("Old", result.getItemMeta().getDisplayName());
            assertEquals(List.of("Sharp"), result.getItemMeta().getLore());
            assertEquals(2, result.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
            // Exactly one sound, the smithing table's, is played to the player.
            assertEquals(List.of("play:minecraft:block.smithing_table.use"), player.sounds);
            // Both inputs are used up.
            assertNull(inv.getItem(0));
            assertNull(inv.getItem(1));
            // A custom durability line is added to the base's own lore.
            player.setItemOnCursor(null);
            base = new ItemStack(Material.STONE_SWORD);
            meta = base.getItemMeta();
            meta.setDamage(10);
            meta.setLore(List.of("Forged by Ann"));
            base.setItemMeta(meta);
            prepare(s, view, base, s.item("a10:ruby"));
            takeResult(s, view);
            // The durability line reads 90/100: the stone sword's damage of 10 subtracted from the
            // maximum of 100.
            assertEquals(List.of("Forged by Ann", "§7Durability: 90/100"), player.getItemOnCursor().getItemMeta().getLore());

            // The locked recipe shows nothing and says so, until the player has its permission.
            player.setItemOnCursor(null);
            prepare(s, view, new ItemStack(Material.GOLDEN_SWORD), s.item("a10:ruby"));
            // The locked recipe, with a golden sword base, gives no result and sends one message.
            assertNull(inv.getItem(2));
            assertEquals(List.of("§cYou cannot use the recipe of §cRuby Sword§c."), player.messages);
            // Clicking the empty result slot must leave the cursor empty and the base in slot 0,
            // even five ticks later.
            takeResult(s, view);
            s.server.tick(5);
            assertEquals(Material.AIR, player.getItemOnCursor().getType());
            assertEquals(Material.GOLDEN_SWORD, inv.getItem(0).getType());
            // With the permission, the same inputs now give the ruby sword.
            player.addPermission("a10.locked");
            prepare(s, view, new ItemStack(Material.GOLDEN_SWORD), s.item("a10:ruby"));
            assertTrue(rubySword.matches(inv.getItem(2)));

            // A custom item is no vanilla base, and a vanilla sword is no custom one.
            prepare(s, view, s.item("a10:fake_sword"), s.item("a10:ruby"));
            assertNull(inv.getItem(2));
            prepare(s, view, new ItemStack(Material.DIAMOND_SWORD), new ItemStack(Material.NETHERITE_INGOT));
            assertNull(inv.getItem(2));
            // rival:ruby is refused although its short name matches a10:ruby.
            prepare(s, view, new ItemStack(Material.DIAMOND_SWORD), s.item("rival:ruby"));
            assertNull(inv.getItem(2));
            // The custom ruby sword as base, with a netherite ingot, gives the fire sword.
            prepare(s, view, s.item("a10:ruby_sword"), new ItemStack(Material.NETHERITE_INGOT));
            assertTrue(s.registry().getCustomItem("a10:fire_sword").matches(inv.getItem(2)));
        }
    }

    @Test
    void mergedNbtKeepsTheBaseTagsAndUndoesWhatIsNotCopied() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a10")) {
            Player player = s.join("alice");
            InventoryView view = player.openInventory(Inventory.create(null, InventoryType.SMITHING, -1, null));
            ItemStack base = new ItemStack(Material.IRON_SWORD);
            ItemMeta meta = base.getItemMeta();
            meta.setDisplayName("Old");
            // A custom tag set directly on the meta, which the result must keep.
            meta.tags.put("owner", "bob");
            base.setItemMeta(meta);
            prepare(s, view, base, s.item("a10:ruby"));
            takeResult(s, view);
            ItemStack result = player.getItemOnCursor();
            assertTrue(s.registry().getCustomItem("a10:fire_sword").matches(result));
            // The result takes the recipe's material, a netherite sword, not the iron base's.
            assertEquals(Material.NETHERITE_SWORD, result.getType());
            assertEquals("bob", result.getItemMeta().tags.get("owner"));
            // The base's display name is not carried over, unlike the tag.
            assertFalse(result.getItemMeta().hasDisplayName());
        }
    }

    @Test
    void recipeLookupsFindTheRegisteredRecipes() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a10")) {
            RecipeManager recipes = s.registry().smithingRecipes;
            CustomItem rubySword = s.registry().getCustomItem("a10:ruby_sword");
            List<?> byResult = recipes.getRecipesByResult(rubySword);
            // Two recipes produce the ruby sword: the first is the one findRecipe returns, the
            // second is the locked one.
            assertEquals(2, byResult.size());
            assertEquals(recipes.findRecipe(rubySword), byResult.get(0));
            assertEquals("a10.locked", ((CustomSmithingRecipe) byResult.get(1)).permission);
            List<?> byBase = recipes.getRecipesByBase(rubySword);
            // One recipe uses the ruby sword as its base, with a netherite ingot as the addition.
            assertEquals(1, byBase.size());
            assertEquals(Material.NETHERITE_INGOT, ((CustomSmithingRecipe) byBase.get(0)).secondIngredient.getItem().getType());
            List<Object> all = new ArrayList<>(byResult);
            all.addAll(byBase);
            // getAllRecipes must list the recipes by result first, then the recipes by base.
            assertEquals(all, new ArrayList<>(recipes.getAllRecipes(rubySword)));
            assertNull(recipes.findRecipe(s.registry().getCustomItem("a10:ruby")));
            // A recipe naming an unknown item is reported and left out.
            assertTrue(s.logged("Item 'missing_gem' not found"));
            // Loot entries are reported by their dotted path; here the entry names an unknown mob
            // type.
            assertTrue(s.logged("Type 'NOT_A_MOB' of loot 'loots.mobs.ghost_gems' not found"));
        }
    }

    @Test
    void lootTooltipListsEverySourceOfTheItem() throws Exception {
        // v1_16_R3 selects the older version, where every tooltip line is plain text. The server
        // gets its own subfolder, which keeps it apart from the second server.
        try (TestServer s = new TestServer("v1_16_R3", new File(this.folder, "old"), "a10")) {
            LootTooltip ruby = new LootTooltip(s.registry(), s.registry().getCustomItem("a10:ruby"));
            // Four biomes are wrapped three to a line, so TAIGA starts a second indented line.
            assertEquals(List.of("§6Worlds:", "§bworld", "§7Chance: §f20.0%", "§7Amount: §f4", "§7Min height: §f5", "§7Max height: §f40",
                    "§7Biomes:", "§7     PLAINS, DESERT, FOREST", "§7     TAIGA"), ruby.worldLines);
            assertEquals(List.of("§bworld", "§7Chance: §f3.0%", "§7Amount: §f1", "§7Min height: §f0", "§7Max height: §f255"), ruby.chanceLines);
            assertEquals("§bworld", ruby.blockLines.get(0));
            // Block drops name the source block first, here a custom one with its own coloured
            // name, then the chance and an amount range.
            assertEquals(List.of("§b§cRuby Ore", "§7Chance: §f50.0%", "§7Amount: §f1-3"), ruby.blockMetaLines);
            assertEquals(List.of("§bStone", "§7Chance: §f5.0%", "§7Amount: §f1",
                    "§b§6Fire Sword", "§7Biomes:", "§7     DESERT", "§7Chance: §f10.0%", "§7Amount: §f1-2"), ruby.tableLines);
            assertEquals(List.of("§7Biomes:", "§7     OCEAN", "§7Chance: §f1.0%"), ruby.fishingLines);
            assertEquals(List.of("§bZombie", "§7Chance: §f2.0%", "§7NBT CustomName: §fBob"), ruby.mobLines);
            // Vehicle items list their fuel, with its amount in brackets.
            assertEquals(List.of("§7Fuel: §f§7Coal §7(5)"), new LootTooltip(s.registry(), s.registry().getCustomItem("a10:cart")).vehicleLines);
            // An item with no world generation loot gets no world lines.
            assertTrue(new LootTooltip(s.registry(), s.registry().getCustomItem("a10:fake_sword")).worldLines.isEmpty());
        }
        // The default version, v1_18_R2, moves mob and table names into translatable components.
        try (TestServer s = new TestServer(new File(this.folder, "new"), "a10")) {
            LootTooltip ruby = new LootTooltip(s.registry(), s.registry().getCustomItem("a10:ruby"));
            // mobLines then holds only a placeholder, and the real name is in mobTranslateLines.
            assertEquals(List.of("dummy"), ruby.mobLines);
            BaseComponent name = ((BaseComponent[]) ruby.mobTranslateLines.get(0))[0];
            assertEquals("entity.minecraft.zombie", ((TranslatableComponent) name).getTranslate());
            // The translated name is explicitly not italic.
            assertFalse(name.isItalic());
            assertEquals("block.minecraft.stone", ((TranslatableComponent) ((BaseComponent[]) ruby.tableTranslateLines.get(0))[0]).getTranslate());
            // The table keeps all eight entries, matching the eight plain lines of the older
            // version.
            assertEquals(8, ruby.tableTranslateLines.size());
        }
    }
}
