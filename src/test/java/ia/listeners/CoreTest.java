/*
 * Tests the core listeners by building a TestServer over named content packs, firing Bukkit events
 * directly and then checking registry lookups, inventory slots, event cancellation and log lines.
 * Each test opens the server in try-with-resources, so it is closed even when an assertion fails.
 * The first test checks pack loading: each bad value is logged, and depending on where it sits it
 * drops the whole item, only one behaviour, or only one entry of a list, while the rest of the
 * pack still loads. The other tests cover keeping custom items out of workstation slots,
 * keep-on-death and the id rewrite applied when an item is worn.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {
    /**
     * JUnit injects a fresh directory for each test, so every server starts with an empty data
     * folder and writes its own config.
     */
    @TempDir
    File folder;

    @Test
    void enableLoadsConfigLanguageAndPacks() throws Exception {
        // Loads the packs alpha and beta; the server is closed when the try block ends.
        try (TestServer s = new TestServer(this.folder, "alpha", "beta")) {
            // The config file is written on enable, even though the test never creates it.
            assertTrue(new File(s.plugin.getDataFolder(), "config.yml").exists());
            // The language entry is stored with its {value} placeholder left unreplaced.
            assertEquals("§dNow playing: {value}", Main.lang.get("now-playing"));
            CustomItem ruby = s.registry().getCustomItem("alpha:ruby");
            assertEquals("§cRuby", ruby.getItemMeta().getDisplayName());
            assertTrue(ruby.properties.has("keep_on_death") && ruby.properties.has("hat"));
            assertNotNull(s.registry().getCustomItem("beta:sapphire"));
            // Comparing with List.of checks both order and count: of the items loaded, only the
            // ruby carries keep_on_death.
            assertEquals(List.of(ruby), s.registry().getItemsWithBehaviour("keep_on_death"));
            // Bad values are logged; the rest of the item and of the pack loads.
            assertTrue(s.logged("Material 'NOT_A_MATERIAL' of item 'beta:bad_material'"));
            // An unknown material drops the whole item, not just the field.
            assertNull(s.registry().getCustomItem("beta:bad_material"));
            assertTrue(s.logged("Block of item 'beta:bad_glass' is not valid"));
            // The bad block of bad_glass is logged, but quartz_block from the same pack is still
            // registered.
            assertNotNull(s.registry().getContentEntry("beta:quartz_block"));
            // An unknown surface and an unknown base give the same log line.
            assertTrue(s.logged("Cave decorator 'beta:bad_surface' has an unknown surface or base"));
            assertTrue(s.logged("Cave decorator 'beta:bad_base' has an unknown surface or base"));
            // A missing projectile item removes only the gun behaviour; the item and its hat
            // behaviour remain.
            CustomItem gun = s.registry().getCustomItem("alpha:broken_gun");
            assertTrue(s.logged("Projectile item 'missing_bullet' not found for gun 'alpha:broken_gun'"));
            assertFalse(gun.properties.has("gun"));
            assertTrue(gun.properties.has("hat"));
            // Of the listed machines, the unknown name is logged and left out, so only FURNACE
            // remains, while the burn time of 800 ticks is kept.
            FuelBehaviour fuel = (FuelBehaviour) s.registry().getCustomItem("alpha:coal_chunk").properties.get("fuel");
            assertTrue(s.logged("machine 'NOT_A_MACHINE' set for fuel 'alpha:coal_chunk'"));
            assertEquals(List.of(Material.FURNACE), fuel.machines);
            assertEquals(800, fuel.burnTicks);
        }
    }

    /**
     * Every click is a left click; slot is the raw slot of the whole view, not an index into one
     * inventory.
     */
    InventoryClickEvent click(InventoryView view, SlotType type, int slot, InventoryAction action) {
        return new InventoryClickEvent(view, type, slot, ClickType.LEFT, action);
    }

    @Test
    void stonecutterSmithingAndBeaconKeepCustomItemsOut() throws Exception {
        try (TestServer s = new TestServer(this.folder, "alpha")) {
            Player player = s.join("alice");
            // Opens a stonecutter view for the player, with slot 0 as input and slot 1 as result.
            InventoryView view = player.openInventory(Inventory.create(null, InventoryType.STONECUTTER, -1, null));
            view.getTopInventory().setItem(0, new ItemStack(Material.STONE));
            view.getTopInventory().setItem(1, new ItemStack(Material.STONE_BRICKS));
            // With vanilla stone as input, taking the result leaves the result slot as it was.
            s.fire(click(view, SlotType.RESULT, 1, InventoryAction.PICKUP_ALL));
            assertEquals(Material.STONE_BRICKS, view.getTopInventory().getItem(1).getType());
            // With the ruby as input, the result is cleared and the player's view falls back to
            // CRAFTING, which shows that the stonecutter was closed.
            view.getTopInventory().setItem(0, s.item("alpha:ruby"));
            s.fire(click(view, SlotType.RESULT, 1, InventoryAction.PICKUP_ALL));
            assertNull(view.getTopInventory().getItem(1));
            assertEquals(InventoryType.CRAFTING, player.getOpenInventory().getType());

            view = player.openInventory(Inventory.create(null, InventoryType.SMITHING, -1, null));
            view.getTopInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
            view.getTopInventory().setItem(2, new ItemStack(Material.NETHERITE_SWORD));
            // A vanilla sword in slot 0 lets the result be taken.
            assertFalse(s.fire(click(view, SlotType.RESULT, 2, InventoryAction.PICKUP_ALL)).isCancelled());
            view.getTopInventory().setItem(0, s.item("alpha:ruby"));
            // A custom item in slot 0 cancels the take and also clears result slot 2.
            assertTrue(s.fire(click(view, SlotType.RESULT, 2, InventoryAction.PICKUP_ALL)).isCancelled());
            assertNull(view.getTopInventory().getItem(2));

            view = player.openInventory(Inventory.create(null, InventoryType.BEACON, -1, null));
            player.setItemOnCursor(new ItemStack(Material.DIAMOND));
            // Slot 0 of the beacon takes a diamond from the cursor, but the same click with the
            // ruby on the cursor is cancelled.
            assertFalse(s.fire(click(view, SlotType.CRAFTING, 0, InventoryAction.PLACE_ALL)).isCancelled());
            player.setItemOnCursor(s.item("alpha:ruby"));
            assertTrue(s.fire(click(view, SlotType.CRAFTING, 0, InventoryAction.PLACE_ALL)).isCancelled());
            // A drag that would put the ruby into slot 0 is cancelled as well, so drags cannot get
            // round the click check.
            InventoryDragEvent drag = new InventoryDragEvent(view, null, s.item("alpha:ruby"), false, java.util.Map.of(0, s.item("alpha:ruby")));
            assertTrue(s.fire(drag).isCancelled());
            // From the first hotbar slot (raw 28) by shift-click, or swapped in by number key 1.
            player.setItemOnCursor(null);
            // The ruby sits in the first hotbar slot of the player inventory, and both clicks
            // below try to move it into the beacon.
            player.getInventory().setItem(0, s.item("alpha:ruby"));
            assertTrue(s.fire(click(view, SlotType.QUICKBAR, 28, InventoryAction.MOVE_TO_OTHER_INVENTORY)).isCancelled());
            assertTrue(s.fire(new InventoryClickEvent(view, SlotType.CRAFTING, 0, ClickType.NUMBER_KEY, InventoryAction.HOTBAR_SWAP, 0)).isCancelled());
        }
    }

    /**
     * The drop list must be mutable because the death listener removes stacks from it; with
     * List.of the removal would throw.
     */
    @Test
    void keepOnDeathGivesTheItemBackOnRespawn() throws Exception {
        try (TestServer s = new TestServer(this.folder, "alpha")) {
            Player player = s.join("alice");
            List<ItemStack> drops = new ArrayList<>(List.of(s.item("alpha:ruby"), new ItemStack(Material.DIRT), s.item("alpha:coal_chunk")));
            s.fire(new PlayerDeathEvent(player, drops, 0, null));
            // From the three drops only the ruby is removed: 3 - 1 = 2.
            assertEquals(2, drops.size());
            // Matches by registry lookup, so any remaining stack that resolves to the ruby's item
            // would fail the check.
            assertFalse(drops.stream().anyMatch(d -> s.registry().getCustomItem(d) == s.registry().getCustomItem("alpha:ruby")));
            s.fire(new PlayerRespawnEvent(player, player.getLocation(), false));
            // The ruby comes back on respawn, but the coal chunk has no keep_on_death and stays
            // among the drops.
            assertTrue(player.getInventory().contains(s.item("alpha:ruby")));
            assertFalse(player.getInventory().contains(s.item("alpha:coal_chunk")));
        }
    }

    @Test
    void equipActionRewritesTheStackId() throws Exception {
        try (TestServer s = new TestServer(this.folder, "alpha")) {
            Player player = s.join("alice");
            CustomItem ruby = s.registry().getCustomItem("alpha:ruby");
            CustomItem worn = s.registry().getCustomItem("alpha:worn_ruby");
            // A hat worn by right-click is rewritten, alone or taken from a stack; the hand keeps its id.
            for (int amount = 1; amount <= 2; amount++) {
                // Clears the helmet on each pass so the right-click can equip again.
                player.getInventory().setHelmet(null);
                ItemStack stack = s.item("alpha:ruby");
                stack.setAmount(amount);
                player.getInventory().setItemInMainHand(stack);
                // Fires the right-click with the stack now in the main hand as the event item.
                s.fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItemInMainHand(), null, BlockFace.UP));
                assertEquals(worn, s.registry().getCustomItem(player.getInventory().getHelmet()));
                // With one ruby the hand ends empty and its lookup is null; with two rubies the
                // remaining one keeps the plain ruby id.
                assertEquals(amount == 1 ? null : ruby, s.registry().getCustomItem(player.getInventory().getItemInMainHand()));
            }
            // With nothing opened, this is the player's own inventory view.
            InventoryView view = player.getOpenInventory();
            // A ruby stacked onto one in the hotbar (raw 36) is not worn.
            player.getInventory().setItem(0, s.item("alpha:ruby"));
            player.setItemOnCursor(s.item("alpha:ruby"));
            s.fire(click(view, SlotType.QUICKBAR, 36, InventoryAction.PLACE_ALL));
            // Slot 0 still resolves to the plain ruby, so only a move into the armour slot
            // triggers the rewrite.
            assertEquals(ruby, s.registry().getCustomItem(player.getInventory().getItem(0)));
            // A ruby swapped with a plain helmet is worn.
            player.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
            // The cursor still holds the ruby set above; after the swap onto the iron helmet, the
            // cursor stack reads as the worn ruby.
            s.fire(click(view, SlotType.ARMOR, 5, InventoryAction.SWAP_WITH_CURSOR));
            assertEquals(worn, s.registry().getCustomItem(player.getItemOnCursor()));
            // A hat on the cursor that stays off the worn ruby takes its unwear action.
            player.getInventory().setHelmet(s.item("alpha:ruby"));
            // The broken gun keeps its hat behaviour, so it counts as a hat on the cursor.
            player.setItemOnCursor(s.item("alpha:broken_gun"));
            s.fire(click(view, SlotType.ARMOR, 5, InventoryAction.NOTHING));
            // In pack alpha, the unwear action turns the cursor stack into a coal chunk.
            assertEquals(s.registry().getCustomItem("alpha:coal_chunk"), s.registry().getCustomItem(player.getItemOnCursor()));
        }
    }
}
