/*
 * Drives the a4items pack's item behaviours by firing Bukkit events on a TestServer. It covers
 * hats worn from the hand, from inventory clicks and on armor stands, grindstone and anvil
 * handling of custom items, and a jukebox that plays custom discs. Each test starts its own server
 * in the JUnit temp folder and closes it with try-with-resources, so no state crosses tests. fire
 * hands back the event, so the listeners' cancel flag and the changed inventories can be checked
 * afterwards. Timed effects are checked by advancing server ticks.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.LoneLibs.nbt.nbtapi.NBTItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Jukebox;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemBehavioursTest {
    @TempDir
    File folder;

    /**
     * Looks the item up by its ID in the a4items namespace and sets the stack size; the hat tests
     * count this amount down.
     */
    ItemStack stack(TestServer s, String id, int amount) {
        ItemStack item = s.item("a4items:" + id);
        item.setAmount(amount);
        return item;
    }

    /**
     * A null block means a click on air; otherwise the top face of the block is clicked. The event
     * takes the main-hand item at call time, so set the hand before building it.
     */
    PlayerInteractEvent rightClick(Player p, Block block) {
        return new PlayerInteractEvent(p, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, p.getInventory().getItemInMainHand(), block, BlockFace.UP);
    }

    /**
     * raw is the slot number across the whole view, not the slot index inside one inventory; the
     * fired event is returned so isCancelled can be asserted.
     */
    InventoryClickEvent click(TestServer s, InventoryView view, SlotType type, int raw, ClickType click, InventoryAction action) {
        return s.fire(new InventoryClickEvent(view, type, raw, click, action));
    }

    @Test
    void hatsAreWornFromHandInventoryCursorAndOnArmorStands() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            Player p = s.join("hatter");
            PlayerInventory inv = p.getInventory();
            inv.setItemInMainHand(stack(s, "crown", 3));
            s.fire(rightClick(p, null));
            // One of the three crowns goes onto the head and two stay in hand.
            assertEquals(1, inv.getHelmet().getAmount());
            assertEquals(2, inv.getItemInMainHand().getAmount());
            // Shift-click from the hotbar (raw 36), then the cursor dropped on the helmet slot (raw 5).
            inv.setHelmet(null);
            InventoryView view = p.getOpenInventory();
            assertTrue(click(s, view, SlotType.QUICKBAR, 36, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
            // The click is cancelled, yet the whole two-crown stack reached the head and emptied
            // hotbar slot 0, so the listener performs the move itself.
            assertEquals(2, inv.getHelmet().getAmount());
            assertNull(inv.getItem(0));
            inv.setHelmet(null);
            p.setItemOnCursor(stack(s, "crown", 1));
            assertTrue(click(s, view, SlotType.ARMOR, 5, ClickType.LEFT, InventoryAction.PLACE_ALL).isCancelled());
            assertEquals("a4items:crown", CustomItem.getNamespacedID(inv.getHelmet()));
            assertEquals(Material.AIR, p.getItemOnCursor().getType());
            // Right-clicking a helmeted stand swaps the helmets: the stand gets one crown, the
            // hand drops from 2 to 1, and the iron helmet lands in the player's inventory.
            ArmorStand stand = s.world().spawn(new Location(s.world(), 3, 64, 3), ArmorStand.class);
            stand.setHelmet(new ItemStack(Material.IRON_HELMET));
            inv.setItemInMainHand(stack(s, "crown", 2));
            s.fire(new PlayerInteractAtEntityEvent(p, stand, new Vector()));
            assertEquals("a4items:crown", CustomItem.getNamespacedID(stand.getHelmet()));
            assertEquals(1, inv.getItemInMainHand().getAmount());
            assertTrue(inv.contains(Material.IRON_HELMET));
        }
    }

    @Test
    void backpacksFullHeadSlotsAndOtherItemsAreNotWorn() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            Player p = s.join("hatter");
            PlayerInventory inv = p.getInventory();
            ItemStack backpack = stack(s, "crown", 1);
            // The crown is a hat in the test above; the BPIsBackPack NBT flag alone must stop it
            // from being worn.
            NBTItem flags = new NBTItem(backpack);
            flags.setBoolean("BPIsBackPack", true);
            flags.applyNBT(backpack);
            inv.setItemInMainHand(backpack);
            // Even on a block, the backpack click is cancelled and the head stays empty.
            assertTrue(s.fire(rightClick(p, s.world().getBlockAt(0, 63, 0))).isCancelled());
            assertNull(inv.getHelmet());
            // A blade is not a hat, so a click on air leaves the head empty.
            inv.setItemInMainHand(stack(s, "blade", 1));
            s.fire(rightClick(p, null));
            assertNull(inv.getHelmet());
            // An occupied head slot blocks wearing: the iron helmet stays and the hand keeps its
            // one crown.
            inv.setHelmet(new ItemStack(Material.IRON_HELMET));
            inv.setItemInMainHand(stack(s, "crown", 1));
            s.fire(rightClick(p, null));
            assertEquals(Material.IRON_HELMET, inv.getHelmet().getType());
            assertEquals(1, inv.getItemInMainHand().getAmount());
            // With the head full, a shift-click is not cancelled and vanilla handles it.
            assertFalse(click(s, p.getOpenInventory(), SlotType.QUICKBAR, 36, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
        }
    }

    /**
     * Puts a blade with DAMAGE_ALL level 3 into grindstone input 0 and a vanilla diamond sword on
     * the cursor, ready to be dropped into input 1 as a custom-and-vanilla pair. The blade is
     * returned for reuse.
     */
    ItemStack grind(TestServer s, Player p, Inventory g) {
        ItemStack blade = stack(s, "blade", 1);
        blade.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 3);
        g.setItem(0, blade);
        p.setItemOnCursor(new ItemStack(Material.DIAMOND_SWORD));
        return blade;
    }

    @Test
    void grindstoneRefusesMixedPairsAndStripsResultsAnvilCostDrops() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            Player p = s.join("smith");
            InventoryView view = p.openInventory(Inventory.create(null, InventoryType.GRINDSTONE, -1, null));
            Inventory g = view.getTopInventory();
            ItemStack blade = grind(s, p, g);
            // Dropping the vanilla sword into input 1 beside the custom blade is refused.
            assertTrue(click(s, view, SlotType.CRAFTING, 1, ClickType.LEFT, InventoryAction.PLACE_ALL).isCancelled());
            g.setItem(1, stack(s, "axe", 1));
            g.setItem(2, blade);
            // With two custom items in the inputs, taking the result is cancelled and the result
            // slot is cleared.
            assertTrue(click(s, view, SlotType.RESULT, 2, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
            assertNull(g.getItem(2));
            // The player's own third hotbar slot (raw 32) is not the result.
            p.getInventory().setItem(2, new ItemStack(Material.DIRT));
            // This hotbar slot has index 2, the same as the result slot, so only the raw slot
            // tells them apart; the dirt stays untouched.
            assertFalse(click(s, view, SlotType.QUICKBAR, 32, ClickType.LEFT, InventoryAction.PICKUP_ALL).isCancelled());
            assertEquals(1, p.getInventory().getItem(2).getAmount());
            // Two ticks after a click, the custom result has lost its enchantments.
            g.setItem(1, null);
            g.setItem(2, blade);
            ItemMetaUtil.setDamage(g.getItem(2), 50);
            p.setItemOnCursor(null);
            // A click with action NOTHING passes uncancelled but still leads to the result being
            // changed two ticks later.
            assertFalse(click(s, view, SlotType.CRAFTING, 0, ClickType.LEFT, InventoryAction.NOTHING).isCancelled());
            s.server.tick(2);
            assertTrue(g.getItem(2).getEnchantments().isEmpty());
            // Its custom durability is shown on the vanilla bar: 50 of 100 used is 780 of 1561.
            assertEquals(780, ((Damageable) g.getItem(2).getItemMeta()).getDamage());
            // Only the result is stripped; input slot 0 still holds level 3.
            assertEquals(3, g.getItem(0).getEnchantmentLevel(Enchantment.DAMAGE_ALL));

            InventoryView anvilView = p.openInventory(Inventory.create(null, InventoryType.ANVIL, -1, null));
            AnvilInventory anvil = (AnvilInventory) anvilView.getTopInventory();
            anvil.setItem(1, new ItemStack(Material.DIAMOND));
            anvil.setRepairCost(5);
            // With no custom item in the first anvil slot, the repair cost of 5 is left alone.
            s.fire(new PrepareAnvilEvent(anvilView, null));
            assertEquals(5, anvil.getRepairCost());
            anvil.setItem(0, blade);
            s.fire(new PrepareAnvilEvent(anvilView, null));
            // With the custom blade in the first slot, the cost drops by one, from 5 to 4.
            assertEquals(4, anvil.getRepairCost());
        }
    }

    @Test
    void skipGrindstoneChecksLeavesTheGrindstoneAlone() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            File config = new File(s.plugin.getDataFolder(), "config.yml");
            // Flips the option by replacing the exact default line of config.yml, so it relies on
            // that line being present; restart then reloads the config.
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("skip-grindstone-checks: false", "skip-grindstone-checks: true"));
            s.restart();
            Player p = s.join("smith");
            InventoryView view = p.openInventory(Inventory.create(null, InventoryType.GRINDSTONE, -1, null));
            Inventory g = view.getTopInventory();
            g.setItem(2, grind(s, p, g));
            // The mixed pair refused in the previous test now goes through.
            assertFalse(click(s, view, SlotType.CRAFTING, 1, ClickType.LEFT, InventoryAction.PLACE_ALL).isCancelled());
            s.server.tick(2);
            // The result in slot 2 keeps its enchantment after two ticks, so no stripping ran.
            assertEquals(3, g.getItem(2).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
        }
    }

    /**
     * Counts the dropped item entities in the world whose stack is the a4items disc, whether
     * ejected or dropped.
     */
    long discs(World w) {
        return w.getEntitiesByClass(Item.class).stream().filter(i -> "a4items:disc".equals(CustomItem.getNamespacedID(i.getItemStack()))).count();
    }

    @Test
    void jukeboxPlaysCustomDiscsAndGivesThemBack() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            World w = s.world();
            // Chunk 0,0 holds the jukebox at 1,64,1; it is loaded without generation.
            w.loadChunk(0, 0, false);
            Player p = s.join("dj");
            Block box = w.getBlockAt(1, 64, 1);
            box.setType(Material.JUKEBOX);
            p.getInventory().setItemInMainHand(stack(s, "disc", 1));
            s.fire(rightClick(p, box));
            // Inserting the disc plays the song once for the player, shows its title on the action
            // bar and empties the hand.
            assertEquals(List.of("play:a4items.song"), p.sounds);
            assertTrue(p.actionBars.size() == 1 && p.actionBars.get(0).endsWith("§dNow playing: §aTune"));
            assertEquals(Material.AIR, p.getInventory().getItemInMainHand().getType());
            s.server.tick(40);
            // Over 40 ticks, two NOTE particles appear at the block centre, 1.5,64.5,1.5.
            assertEquals(2, p.particles.stream().filter("NOTE@1.5,64.5,1.5"::equals).count());
            // A second right-click stops the song, ejects the disc as one item entity and clears
            // the block's stored state.
            s.fire(rightClick(p, box));
            assertEquals(List.of("play:a4items.song", "stop:a4items.song"), p.sounds);
            assertEquals(1, discs(w));
            assertFalse(s.registry().getStateStore(box).hasCustomBlock(box));
            p.getInventory().setItemInMainHand(stack(s, "disc", 1));
            s.fire(rightClick(p, box));
            s.fire(new BlockBreakEvent(box, p));
            // Breaking the jukebox while a second disc plays drops that disc: the earlier ejected
            // disc plus this one make 2.
            assertEquals(2, discs(w));
            // The sounds read play, stop, play, stop, so index 3 is the stop caused by the break.
            assertEquals("stop:a4items.song", p.sounds.get(3));
            p.particles.clear();
            s.server.tick(20);
            // After the break no further note particles appear.
            assertTrue(p.particles.isEmpty());
            // A jukebox playing a vanilla disc is left alone.
            Jukebox state = (Jukebox) box.getState();
            state.setRecord(new ItemStack(Material.MUSIC_DISC_CAT));
            state.update();
            p.getInventory().setItemInMainHand(stack(s, "disc", 1));
            s.fire(rightClick(p, box));
            // Nothing plays and the disc stays in hand: still 4 sounds, and the amount is still 1.
            assertEquals(4, p.sounds.size());
            assertEquals(1, p.getInventory().getItemInMainHand().getAmount());
        }
    }

    @Test
    void timerDropsTheDiscOfAVanishedJukeboxAndForgetsUnloadedOnes() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a4items")) {
            World w = s.world();
            w.loadChunk(0, 0, false);
            Player p = s.join("dj");
            Block box = w.getBlockAt(1, 64, 1);
            box.setType(Material.JUKEBOX);
            p.getInventory().setItemInMainHand(stack(s, "disc", 1));
            s.fire(rightClick(p, box));
            // While the chunk is unloaded and after it reloads, no particles appear, yet the block
            // keeps its Song key, so the disc is not lost.
            w.unloadChunk(0, 0);
            s.server.tick(20);
            w.loadChunk(0, 0, false);
            s.server.tick(20);
            assertTrue(p.particles.isEmpty());
            assertEquals("a4items.song", s.registry().getStateStore(box).getString(box, "Song"));
            // Replaced by stone: the timer drops the disc.
            s.fire(rightClick(p, box));
            p.getInventory().setItemInMainHand(stack(s, "disc", 1));
            s.fire(rightClick(p, box));
            // setType fires no events, so only the timer can notice the missing jukebox; after 20
            // ticks it drops the disc, making 2, and clears Song.
            box.setType(Material.STONE);
            s.server.tick(20);
            assertEquals(2, discs(w));
            assertNull(s.registry().getStateStore(box).getString(box, "Song"));
        }
    }
}
