/*
 * Integration tests for the custom block listeners, each run against a TestServer built in a fresh
 * temporary folder with the blk5 content and closed by try-with-resources. The helpers place
 * custom blocks through the registry, read back the stored id, count dropped item entities and
 * build clicks on a block's top face. Each test fires Bukkit events by hand with s.fire, which
 * hands the event back so its cancelled flag and edited lists can be asserted. The tests then
 * check the world's blocks, the ids stored in chunk data, the state store and the dropped items.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Instrument;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.type.Fire;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlocksTest {
    /**
     * JUnit makes a new directory for each test, and each TestServer is built on it, so no cache
     * or config written by one test is seen by another.
     */
    @TempDir
    File folder;

    /**
     * Takes the id without namespace, for example "ruby_block", and converts the vanilla block at
     * x, y, z into blk5:<id> through its content entry; the same block is returned for later
     * asserts.
     */
    static Block put(TestServer s, String id, int x, int y, int z) {
        Block block = s.world().getBlockAt(x, y, z);
        s.registry().getContentEntry("blk5:" + id).convertBlock(block);
        return block;
    }

    /**
     * Reads the custom id kept for the block in its chunk data; tests assert null once a custom
     * block has been destroyed or refused.
     */
    static String id(TestServer s, Block block) {
        return s.registry().getChunkData(block).getBlockId(block);
    }

    /**
     * Dropped stacks of that id (namespaced or material) at the block, added up.
     */
    static int dropped(World world, Block block, String id) {
        int n = 0;
        for (Entity e : world.getEntities()) {
            // Only item entities whose location falls inside this very block count, so drops that
            // land in another block are ignored.
            if (e instanceof Item && e.getLocation().getBlock().equals(block)) {
                ItemStack stack = ((Item) e).getItemStack();
                // Since && binds before ||, a custom stack counts only by its namespaced id, while
                // a material name counts only plain stacks: dropped(w, piston, "PISTON") ignores a
                // custom item made of a piston.
                if (id.equals(CustomItem.getNamespacedID(stack)) || id.equals(stack.getType().name()) && !CustomItem.isCustomItem(stack)) n += stack.getAmount();
            }
        }
        return n;
    }

    /**
     * Uses the constructor without a hand, which Bukkit takes as the main hand; item may be null
     * for an empty hand.
     */
    static PlayerInteractEvent click(Player p, Action action, ItemStack item, Block block) {
        return new PlayerInteractEvent(p, action, item, block, BlockFace.UP);
    }

    @Test
    void glitchedBlocksAreFixedOnceExplosionsPistonsAndCreativePick() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            // Chunk 5,5 holds both blocks, since 80 >> 4 and 81 >> 4 are both 5.
            Block look = w.getBlockAt(80, 10, 80);
            look.setBlockData(Bukkit.createBlockData("minecraft:note_block[instrument=banjo,note=3]"));
            Block custom = put(s, "hard_block", 81, 10, 80);
            // Loading chunk 5,5 resets the stray banjo state to piano, while the custom block
            // keeps the BIT state it is shown with.
            w.loadChunk(5, 5, true);
            assertEquals(Instrument.PIANO, ((NoteBlock) look.getBlockData()).getInstrument());
            assertEquals(Instrument.BIT, ((NoteBlock) custom.getBlockData()).getInstrument());
            // The chunk is fixed once: the cache file remembers it across a restart.
            s.restart();
            w = s.world();
            // A new glitched state is set after the restart; as the chunk is already recorded as
            // fixed, loading it again leaves banjo.
            w.getBlockAt(80, 10, 80).setBlockData(Bukkit.createBlockData("minecraft:note_block[instrument=banjo,note=3]"));
            w.loadChunk(5, 5, false);
            assertEquals(Instrument.BANJO, ((NoteBlock) w.getBlockAt(80, 10, 80).getBlockData()).getInstrument());

            // Two custom blocks side by side, of which only ruby_block is expected to give way to
            // the blast.
            Block weak = put(s, "ruby_block", 0, 20, 0), hard = put(s, "hard_block", 1, 20, 0);
            Entity tnt = w.spawnEntity(new Location(w, 0, 21, 0), EntityType.PRIMED_TNT);
            s.fire(new ExplosionPrimeEvent(tnt, 4f, false));
            // The block list must be mutable, as an ArrayList is, because the listener takes
            // hard_block out of it; List.of would throw on removal.
            EntityExplodeEvent boom = s.fire(new EntityExplodeEvent(tnt, tnt.getLocation(), new ArrayList<>(List.of(weak, hard)), 1f));
            assertEquals(List.of(weak), boom.blockList());
            // The weak block is broken by the listener itself: air, no stored id and exactly one
            // blk5:ruby_block item.
            assertEquals(Material.AIR, weak.getType());
            assertNull(id(s, weak));
            assertEquals(1, dropped(w, weak, "blk5:ruby_block"));

            Block piston = w.getBlockAt(2, 20, 0);
            piston.setType(Material.PISTON);
            // A piston pushing hard_block is refused: the push is cancelled and the piston itself
            // pops off as one vanilla PISTON item.
            BlockPistonExtendEvent push = s.fire(new BlockPistonExtendEvent(piston, List.of(hard), BlockFace.WEST));
            assertTrue(push.isCancelled());
            assertEquals(Material.AIR, piston.getType());
            assertEquals(1, dropped(w, piston, "PISTON"));

            Player p = s.join("p");
            p.setGameMode(GameMode.CREATIVE);
            // Pitch 90 looks straight down from above 1,20,0, so hard_block is the block the
            // player targets.
            p.teleport(new Location(w, 1.5, 21, 0.5, 0, 90));
            // Slot 36 is a quickbar slot; the client's request for a plain note block is cancelled
            // and the player gets blk5:hard_block in the main hand instead.
            InventoryCreativeEvent pick = s.fire(new InventoryCreativeEvent(p.getOpenInventory(), SlotType.QUICKBAR, 36, new ItemStack(Material.NOTE_BLOCK)));
            assertTrue(pick.isCancelled());
            assertEquals("blk5:hard_block", CustomItem.getNamespacedID(p.getInventory().getItemInMainHand()));
        }
    }

    @Test
    void noteBlocksShowPianoPlayTheirInstrumentAndPlaceCustomBlocks() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            // Gold beneath would give a vanilla note block the bell instrument; after the place
            // event the block shows piano instead.
            Block note = w.getBlockAt(10, 64, 0);
            w.getBlockAt(10, 63, 0).setType(Material.GOLD_BLOCK);
            note.setType(Material.NOTE_BLOCK);
            s.fire(new BlockPlaceEvent(note, note.getState(), note.getRelative(BlockFace.DOWN), new ItemStack(Material.NOTE_BLOCK), p, true));
            assertEquals(Instrument.PIANO, ((NoteBlock) note.getBlockData()).getInstrument());
            // An empty-hand right click tunes the block from note 0 to 1 and plays the bell sound
            // from the gold, yet the shown instrument stays piano.
            s.fire(click(p, Action.RIGHT_CLICK_BLOCK, null, note));
            assertEquals(1, ((NoteBlock) note.getBlockData()).getNote().getId());
            assertTrue(p.sounds.contains("note:BELL:1"), p.sounds.toString());
            assertEquals(Instrument.PIANO, ((NoteBlock) note.getBlockData()).getInstrument());

            // A custom note block keeps its state through neighbour updates.
            Block custom = put(s, "ruby_block", 12, 64, 0);
            // Plain note block data stands for a neighbour update wiping the state; the listener
            // cancels physics and puts back banjo, the state ruby_block is shown with.
            custom.setBlockData(Material.NOTE_BLOCK.createBlockData());
            assertTrue(s.fire(new BlockPhysicsEvent(custom, custom.getBlockData())).isCancelled());
            assertEquals(Instrument.BANJO, ((NoteBlock) custom.getBlockData()).getInstrument());

            // Protections are asked before dirt put against a note block is placed, and can refuse a custom block.
            List<BlockPlaceEvent> asked = new ArrayList<>();
            // Records each place event it sees and cancels all but dirt, so the custom block
            // placed later is refused while this listener is registered.
            Listener protection = new Listener() {
                @EventHandler
                void deny(BlockPlaceEvent e) {
                    asked.add(e);
                    e.setCancelled(e.getItemInHand().getType() != Material.DIRT);
                }
            };
            s.server.getPluginManager().registerEvents(protection, s.plugin);
            // Sneaking makes a right click use the held item rather than play the note block.
            p.setSneaking(true);
            // Interact fires once per hand, and each event replays only its own hand: here the off hand's dirt.
            ItemStack dirt = new ItemStack(Material.DIRT, 2);
            p.getInventory().setItem(EquipmentSlot.OFF_HAND, dirt);
            // The main-hand click is empty; only the off-hand event carries the dirt.
            s.fire(click(p, Action.RIGHT_CLICK_BLOCK, null, note));
            s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, dirt, note, BlockFace.UP, EquipmentSlot.OFF_HAND));
            Block above = note.getRelative(BlockFace.UP);
            assertEquals(Material.DIRT, above.getType());
            // Two place events reached the protection from these clicks, and the dirt, which it
            // allows, stands above the note block.
            assertEquals(2, asked.size());
            // Clearing the dirt frees the spot above for the custom block attempts.
            above.setType(Material.AIR);
            ItemStack item = s.item("blk5:hard_block");
            item.setAmount(2);
            p.getInventory().setItemInMainHand(item);
            // With the protection still registered the custom block is refused, so no id is stored
            // above.
            s.fire(click(p, Action.RIGHT_CLICK_BLOCK, item, note));
            assertNull(id(s, above));
            s.server.getPluginManager().unregisterAll(protection);
            s.fire(click(p, Action.RIGHT_CLICK_BLOCK, item, note));
            // With the protection gone the same click places hard_block with its BIT state and
            // uses one of the two items, leaving 1.
            assertEquals("blk5:hard_block", id(s, above));
            assertEquals(Instrument.BIT, ((NoteBlock) above.getBlockData()).getInstrument());
            assertEquals(1, p.getInventory().getItemInMainHand().getAmount());
        }
    }

    @Test
    void tripwiresNeverTripAndWaterBreaksCustomOnes() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            Block wire = w.getBlockAt(2, 64, 2);
            wire.setType(Material.TRIPWIRE);
            // Stepping on a vanilla tripwire is cancelled.
            assertTrue(s.fire(click(p, Action.PHYSICAL, null, wire)).isCancelled());
            BlockData attached = Bukkit.createBlockData("minecraft:tripwire[attached=true]");
            wire.setBlockData(attached);
            // A physics update on an attached tripwire removes it a few ticks later; three ticks
            // are run before checking for air and the player's message.
            s.fire(new BlockPhysicsEvent(wire, attached));
            s.server.tick(3);
            assertEquals(Material.AIR, wire.getType());
            assertTrue(p.messages.contains("§cTripwires are disabled on this server."));

            Block custom = put(s, "wire", 3, 64, 2), water = w.getBlockAt(4, 64, 2);
            water.setType(Material.WATER);
            // Water flowing into a custom wire is cancelled and the wire is broken instead: air,
            // no stored id and one blk5:wire item.
            assertTrue(s.fire(new BlockFromToEvent(water, custom)).isCancelled());
            assertEquals(Material.AIR, custom.getType());
            assertNull(id(s, custom));
            assertEquals(1, dropped(w, custom, "blk5:wire"));

            Block other = put(s, "wire", 5, 64, 2);
            // The drop list is an ArrayList so the listener can empty it; the STRING drop of a
            // custom wire is cancelled and the list cleared.
            List<Item> items = new ArrayList<>(List.of(w.dropItem(other.getLocation(), new ItemStack(Material.STRING))));
            BlockDropItemEvent drop = s.fire(new BlockDropItemEvent(other, other.getState(), p, items));
            assertTrue(drop.isCancelled() && items.isEmpty());
        }
    }

    @Test
    void chorusBlocksDropNoFruitLockProjectilesAndRefuseBuckets() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            Block chorus = put(s, "chorus", 6, 64, 6);
            w.dropItem(chorus.getLocation(), new ItemStack(Material.CHORUS_FRUIT));
            // A chorus fruit dropped at the custom chorus block is not left lying there, so the
            // count is 0.
            assertEquals(0, dropped(w, chorus, "CHORUS_FRUIT"));
            Arrow arrow = (Arrow) w.spawnEntity(chorus.getLocation(), EntityType.ARROW);
            // An arrow hitting the chorus block is made invulnerable.
            s.fire(new ProjectileHitEvent(arrow, chorus));
            assertTrue(arrow.isInvulnerable());
            // Emptying a water bucket against the block and right-clicking it with a water bucket
            // are both cancelled.
            PlayerBucketEmptyEvent bucket = s.fire(new PlayerBucketEmptyEvent(p, chorus.getRelative(BlockFace.UP), chorus, BlockFace.UP, Material.WATER_BUCKET, new ItemStack(Material.WATER_BUCKET)));
            assertTrue(bucket.isCancelled());
            assertTrue(s.fire(click(p, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.WATER_BUCKET), chorus)).isCancelled());
        }
    }

    @Test
    void customFireKeepsItsAgeSpreadsBurnsOutAndPrimesTnt() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            w.getBlockAt(20, 63, 0).setType(Material.NETHERRACK);
            Block fire = put(s, "blue_fire", 20, 64, 0);
            // Plain fire data stands for a lost state; cancelling physics puts back age 5, the age
            // blue_fire is shown with.
            fire.setBlockData(Material.FIRE.createBlockData());
            assertTrue(s.fire(new BlockPhysicsEvent(fire, fire.getBlockData())).isCancelled());
            assertEquals(5, ((Fire) fire.getBlockData()).getAge());

            // scratch, far above at 0,200,0, only supplies a fire state of age 2 as the spread's
            // new state.
            Block spread = w.getBlockAt(21, 64, 0), scratch = w.getBlockAt(0, 200, 0);
            scratch.setBlockData(Bukkit.createBlockData("minecraft:fire[age=2]"));
            // The spread is cancelled and redone as custom fire: shown at age 5, while the real
            // age 2 is kept in the state store under fire_age.
            assertTrue(s.fire(new BlockSpreadEvent(spread, fire, scratch.getState())).isCancelled());
            assertEquals("blk5:blue_fire", id(s, spread));
            assertEquals(5, ((Fire) spread.getBlockData()).getAge());
            assertEquals(2, s.registry().getStateStore(spread).getInt(spread, "fire_age"));

            // Spread fire on stone with nothing to burn goes out once older than 3.
            w.getBlockAt(21, 63, 0).setType(Material.STONE);
            // fire_age 4 is past 3, so on stone the next physics update puts the fire out and
            // removes its id.
            s.registry().getStateStore(spread).setInt(spread, "fire_age", 4);
            s.fire(new BlockPhysicsEvent(spread, spread.getBlockData()));
            assertEquals(Material.AIR, spread.getType());
            assertNull(id(s, spread));

            // A left click puts the custom fire out and its stored id goes.
            s.fire(click(p, Action.LEFT_CLICK_BLOCK, null, fire));
            assertNull(id(s, fire));

            // Rain keeps the fire from taking the TNT, which primes unless protection forbids it.
            fire = put(s, "blue_fire", 30, 64, 0);
            Block tnt = w.getBlockAt(31, 64, 0);
            tnt.setType(Material.TNT);
            w.setStorm(true);
            // Cancels every explode event that has no entity; while protection is enabled, the
            // first burn leaves the TNT in place.
            s.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                void deny(EntityExplodeEvent e) {
                    if (e.getEntity() == null) e.setCancelled(true);
                }
            }, s.plugin);
            s.fire(new BlockBurnEvent(tnt, fire));
            assertEquals(Material.TNT, tnt.getType());
            // Turning protection off and reloading DebugConfig lets the second burn replace the
            // TNT with exactly one primed TNT entity.
            Main.config.getYaml().set("protection.enabled", false);
            DebugConfig.load(Main.config);
            s.fire(new BlockBurnEvent(tnt, fire));
            assertEquals(Material.AIR, tnt.getType());
            assertEquals(1, w.getEntitiesByClass(TNTPrimed.class).size());
        }
    }

    @Test
    void customCropsDropTheirHarvestAndSeeds() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            Block[] crops = new Block[4];
            // Four wheat blocks on farmland at z 30, each at age 5, so the reset to 0 by placing
            // blk5:seed is visible, along with the seed id in the state store.
            for (int i = 0; i < 4; i++) {
                Block farmland = w.getBlockAt(i, 63, 30);
                farmland.setType(Material.FARMLAND);
                crops[i] = farmland.getRelative(BlockFace.UP);
                crops[i].setType(Material.WHEAT);
                EntityUtils.setAge(crops[i], 5);
                s.fire(new BlockPlaceEvent(crops[i], crops[i].getState(), farmland, s.item("blk5:seed"), p, true));
                assertEquals("blk5:seed", s.registry().getStateStore(crops[i]).getString(crops[i], "NamespacedID"));
                assertEquals(0, ((Ageable) crops[i].getBlockData()).getAge());
            }
            // A ripe crop at age 7 breaks with vanilla drops switched off and gives two
            // blk5:grain.
            EntityUtils.setAge(crops[0], 7);
            assertFalse(s.fire(new BlockBreakEvent(crops[0], p)).isDropItems());
            assertEquals(2, dropped(w, crops[0], "blk5:grain"));
            // A crop still at age 0 gives back just its one seed, and its record is removed.
            s.fire(new BlockBreakEvent(crops[1], p));
            assertEquals(1, dropped(w, crops[1], "blk5:seed"));
            assertFalse(s.registry().getStateStore(crops[1]).hasCustomBlock(crops[1]));

            Block water = crops[2].getRelative(BlockFace.NORTH);
            water.setType(Material.WATER);
            // Water flowing into the crop is cancelled; the crop becomes water of level 1 and its
            // record goes.
            assertTrue(s.fire(new BlockFromToEvent(water, crops[2])).isCancelled());
            assertEquals(1, ((Levelled) crops[2].getBlockData()).getLevel());
            assertFalse(s.registry().getStateStore(crops[2]).hasCustomBlock(crops[2]));

            // The crop is stored at its own position, above the fading farmland.
            EntityUtils.setAge(crops[3], 7);
            Block farmland = crops[3].getRelative(BlockFace.DOWN);
            // Farmland fading under the ripe crop is cancelled and turned to dirt by hand; the
            // crop above becomes air and drops its two grain.
            assertTrue(s.fire(new BlockFadeEvent(farmland, farmland.getState())).isCancelled());
            assertEquals(Material.DIRT, farmland.getType());
            assertEquals(Material.AIR, crops[3].getType());
            assertEquals(2, dropped(w, crops[3], "blk5:grain"));
            assertFalse(s.registry().getStateStore(crops[3]).hasCustomBlock(crops[3]));

            Block bush = w.getBlockAt(10, 64, 30);
            bush.setBlockData(Bukkit.createBlockData("minecraft:sweet_berry_bush[age=3]"));
            s.fire(new BlockPlaceEvent(bush, bush.getState(), bush, s.item("blk5:berry"), p, true));
            EntityUtils.setAge(bush, 3);
            // The harvest click is cancelled and handled by hand: age 3 drops to 1 and three sweet
            // berries fall.
            assertTrue(s.fire(click(p, Action.RIGHT_CLICK_BLOCK, null, bush)).isCancelled());
            assertEquals(1, ((Ageable) bush.getBlockData()).getAge());
            assertEquals(3, dropped(w, bush, "SWEET_BERRIES"));
            // Contact damage from the custom bush is cancelled.
            assertTrue(s.fire(new EntityDamageByBlockEvent(bush, p, EntityDamageEvent.DamageCause.CONTACT, 1)).isCancelled());
        }
    }

    @Test
    void customSaplingsGrowTheirTree() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            // The content names a tree populator 'missing'; loading only logs it.
            assertTrue(s.logged("tree_populator 'missing' doesn't exist"));
            Block ground = w.getBlockAt(40, 63, 0);
            ground.setType(Material.GRASS_BLOCK);
            ItemStack sapling = s.item("blk5:sapling");
            sapling.setAmount(2);
            // Using the sapling on grass is cancelled and grows the tree at once: a log right
            // above, leaves at +1,+4, and one of the two saplings used.
            assertTrue(s.fire(click(p, Action.RIGHT_CLICK_BLOCK, sapling, ground)).isCancelled());
            assertEquals(Material.OAK_LOG, ground.getRelative(0, 1, 0).getType());
            assertEquals(Material.OAK_LEAVES, ground.getRelative(1, 4, 0).getType());
            assertEquals(1, sapling.getAmount());

            Block placed = w.getBlockAt(50, 64, 0);
            placed.setType(Material.OAK_SAPLING);
            // Placing the sapling as a block is cancelled too and grows the tree there, so a log
            // stands on that spot.
            assertTrue(s.fire(new BlockPlaceEvent(placed, placed.getState(), ground, sapling, p, true)).isCancelled());
            assertEquals(Material.OAK_LOG, placed.getType());
        }
    }

    @Test
    void caveDecoratorsDecorateNewChunksWithinTheirHeights() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            // A decorator whose min_height is not below its max_height is reported in the log at
            // load.
            assertTrue(s.logged("'blk5:flat' min_height must be less than max_height"));
            World w = s.world();
            // A one block high cave at y 10, in stone from y 9 to 25.
            for (int x = 0; x < 48; x++) for (int z = 0; z < 16; z++) for (int y = 9; y <= 25; y++) {
                if (y != 10) w.getBlockAt(160 + x, y, 160 + z).setType(Material.STONE);
            }
            int found = 0;
            for (int cx = 10; cx < 13; cx++) {
                // Loading each of chunks 10,10 to 12,10 lets the cave decorators act on it.
                w.loadChunk(cx, 10, true);
                // Every y from 0 to 255 is checked, so a custom block placed anywhere but the cave
                // would fail the y 10 assert.
                for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 256; y++) {
                    Block b = w.getBlockAt(cx * 16 + x, y, 160 + z);
                    if (id(s, b) != null) {
                        assertEquals(10, y);
                        assertEquals(Instrument.BANJO, ((NoteBlock) b.getBlockData()).getInstrument());
                        found++;
                    }
                }
            }
            // At least one block is decorated; the exact count is not fixed.
            assertTrue(found > 0);
        }
    }

    @Test
    void breakingAndClickingCustomBlocksFireTheApiEvents() throws Exception {
        try (TestServer s = new TestServer(this.folder, "blk5")) {
            World w = s.world();
            Player p = s.join("p");
            Block block = put(s, "ruby_block", 0, 70, 0);
            List<Object> seen = new ArrayList<>();
            s.server.getPluginManager().registerEvents(new Listener() {
                // Both break events record the block; only the first is cancelled.
                @EventHandler
                void onBreak(CustomBlockBreakEvent e) {
                    seen.add(e.getBlock());
                    e.setCancelled(seen.size() == 1);
                }
            }, s.plugin);
            // Cancelling the API event cancels the Bukkit break, so ruby_block stays.
            assertTrue(s.fire(new BlockBreakEvent(block, p)).isCancelled());
            assertEquals("blk5:ruby_block", id(s, block));
            // The second break goes through: the block was seen twice, its id is cleared and one
            // ruby_block item is dropped.
            s.fire(new BlockBreakEvent(block, p));
            assertEquals(List.of(block, block), seen);
            assertNull(id(s, block));
            assertEquals(1, dropped(w, block, "blk5:ruby_block"));
        }
    }
}
