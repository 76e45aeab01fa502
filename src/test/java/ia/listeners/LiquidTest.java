/*
 * Tests custom liquids placed from the liqa pack's bucket items. Each liquid has a worldgen biome
 * that is written into a world datapack and is only usable after a restart; placing the liquid
 * repaints nearby biomes and resends chunks. Each parameterized test runs on three server versions
 * through the biome bridge that BiomeHelper returns, and registered gives a server already
 * restarted once. Checks read world biome keys, the liquid store and the packets captured per
 * player, with packet fields read by reflection because packet classes differ by version.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.nms.biome.BiomeHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Levelled;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.FluidLevelChangeEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Custom liquids and their biomes, on each server version a biome bridge covers.
 */
class LiquidTest {
    @TempDir
    File folder;

    /** A public field of a packet of any version's class. */
    static Object field(Object packet, String name) {
        // Reads the named public field of whatever class the packet has; a missing or inaccessible
        // field becomes an IllegalStateException that fails the test.
        try {
            return packet.getClass().getField(name).get(packet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A chunk packet's class and chunk, e.g. "PacketPlayOutUnloadChunk 0,0".
     */
    static String describe(Object packet) {
        // Lets packet lists be compared as strings whatever the version's class; the packet needs
        // public x and z fields.
        return packet.getClass().getSimpleName() + " " + field(packet, "x") + "," + field(packet, "z");
    }

    /** A server whose biome datapack was written by an earlier start. */
    TestServer registered(String version) throws Exception {
        // The first start writes the datapack, and the restart makes the server load it, so the
        // liquid biomes are registered.
        TestServer s = new TestServer(version, this.folder, "liqa");
        s.restart();
        return s;
    }

    /** Right-clicks the top of the block at x, y, z, with item put in hand first unless null. */
    static PlayerInteractEvent click(TestServer s, Player p, String item, int x, int y, int z) {
        // A null item keeps what the hand already holds, such as a bucket left there after a
        // refused placement.
        if (item != null) p.getInventory().setItemInMainHand(s.item(item));
        return s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getInventory().getItemInMainHand(), s.world().getBlockAt(x, y, z), BlockFace.UP));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_16_R3", "v1_17_R1", "v1_18_R2"})
    void liquidsWriteTheirBiomeDatapackWhichIsRegisteredAfterARestart(String version) throws Exception {
        try (TestServer s = new TestServer(version, this.folder, "liqa")) {
            // The datapack sits under the world folder, named ia_ followed by the pack's
            // namespace.
            File pack = new File(s.world().getWorldFolder(), "datapacks/ia_liqa");
            assertTrue(new File(pack, "pack.mcmeta").exists());
            String red = FileUtils.readFileToString(new File(pack, "data/liqa/worldgen/biome/red_water.json"), StandardCharsets.UTF_8);
            // Colours are decimal RGB ints: 16711680 is 0xFF0000 and 65280 is 0x00FF00. The JSON
            // is passed as the failure message.
            assertTrue(red.contains("\"water_color\":16711680") && red.contains("\"water_fog_color\":16711680"), red);
            assertTrue(red.contains("\"foliage_color\":3843424") && red.contains("\"grass_color\":65280"), red);
            // Before any restart, the pack's biomes are not in the registry.
            assertNull(BiomeHelper.getBridge().lookupBiome("liqa", "blue_water"));
            // A bucket naming no defined liquid gets no behaviour, with its error.
            assertFalse(s.registry().getCustomItem("liqa:green_bucket").properties.has("liquid_bucket"));
            assertTrue(s.logged("Cannot add liquid_bucket behaviour  to  'liqa:green_bucket'"));
            s.restart();
            // The bridge chosen is the class named after the version string.
            assertEquals(version, BiomeHelper.getBridge().getClass().getSimpleName());
            assertNotNull(BiomeHelper.getBridge().lookupBiome("liqa", "blue_water"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_16_R3", "v1_17_R1", "v1_18_R2"})
    void bucketPlacesWaterInItsBiomeAndIsSwappedForAnEmptyOne(String version) throws Exception {
        try (TestServer s = new TestServer(version, this.folder, "liqa")) {
            Player p = s.join("alice");
            // Before the restart the red biome is unregistered, so after one tick the placement is
            // refused with a player message and a log line.
            click(s, p, "liqa:red_bucket", 8, 63, 8);
            s.server.tick(1);
            assertTrue(p.messages.contains("§cFluid liqa:red_water is not completely registered. Please ask an admin to restart the server."));
            assertTrue(s.logged("Fluid liqa:red_water is not completely registered. Please restart the server."));
            s.restart();
            World w = s.world();
            Block water = w.getBlockAt(8, 64, 8);
            p = s.join("alice");
            Player far = s.join("bob");
            // A second player far from chunk 0,0 must receive no chunk packets.
            far.teleport(new Location(w, 200, 64, 200));
            // A protection that cancels placing refuses the bucket.
            Listener protection = new Listener() {
                @EventHandler
                void deny(BlockPlaceEvent e) {
                    e.setCancelled(true);
                }
            };
            s.server.getPluginManager().registerEvents(protection, s.plugin);
            click(s, p, "liqa:red_bucket", 8, 63, 8);
            s.server.tick(1);
            // The protection cancels the place, so after a tick nothing has been placed.
            assertEquals(Material.AIR, water.getType());
            s.server.getPluginManager().unregisterAll(protection);

            p.sentPackets.clear();
            // The refused bucket is still in hand and is reused here; the water appears only after
            // a tick, so placement is deferred.
            click(s, p, null, 8, 63, 8);
            assertEquals(Material.AIR, water.getType());
            s.server.tick(1);
            assertEquals(Material.WATER, water.getType());
            assertEquals("liqa:red_water", w.getBiomeKey(8, 64, 8));
            // The biome is painted around the block: 7,63,9, one off on each axis, is included,
            // while 12,64,8, four blocks east, stays plains.
            assertEquals("liqa:red_water", w.getBiomeKey(7, 63, 9));
            assertEquals("minecraft:plains", w.getBiomeKey(12, 64, 8));
            String chunkPacket = version.equals("v1_18_R2") ? "ClientboundLevelChunkWithLightPacket" : "PacketPlayOutMapChunk";
            // The nearby player gets an unload followed by a reload of chunk 0,0; in v1_18_R2 the
            // chunk packet class has a different name.
            assertEquals(List.of("PacketPlayOutUnloadChunk 0,0", chunkPacket + " 0,0"), p.sentPackets.stream().map(LiquidTest::describe).toList());
            // The chunk is sent once all its blocks have the biome.
            assertEquals(Collections.frequency(w.getBiomeKeys(0, 0), "liqa:red_water"), Collections.frequency((List<?>) field(p.sentPackets.get(1), "biomes"), "liqa:red_water"));
            assertEquals(List.of(), far.sentPackets);
            // The empty bucket takes the freed slot.
            assertEquals(Material.BUCKET, p.getInventory().getItemInMainHand().getType());
            // The emptied bucket is a plain vanilla bucket, not a custom item.
            assertNull(s.registry().getCustomItem(p.getInventory().getItemInMainHand()));
            assertTrue(s.registry().getLiquidStore(water.getLocation()).hasCustomBlock(water));
            // The liquid is tracked in the liquid store, found by location, and not in the chunk's
            // custom block data.
            assertFalse(s.registry().getChunkData(water).hasCustomBlock(water));

            click(s, p, "liqa:blue_bucket", 12, 63, 8);
            s.server.tick(1);
            // The blue liquid four blocks from the red water is refused. p rejoined after the
            // restart, so this is its only message.
            assertEquals(List.of("§cAnother liquid is too close."), p.messages);
            assertEquals(Material.AIR, w.getBlockAt(12, 64, 8).getType());
            // The same liquid may go next to it; in creative the bucket stays.
            p.setGameMode(GameMode.CREATIVE);
            click(s, p, "liqa:red_bucket", 8, 63, 12);
            s.server.tick(1);
            assertEquals(Material.WATER, w.getBlockAt(8, 64, 12).getType());
            // In creative the same liquid can be placed next to it, and the bucket stays at amount
            // 1.
            assertEquals(1, p.getInventory().getItemInMainHand().getAmount());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_16_R3", "v1_17_R1", "v1_18_R2"})
    void removingTheLiquidRestoresTheBiomeAndPistonsAndFlowAreHeldBack(String version) throws Exception {
        try (TestServer s = this.registered(version)) {
            Player p = s.join("alice");
            World w = s.world();
            // Four red placements at x 8, 40, 72 and 104 fall in chunks 0, 2, 4 and 6. Each spot
            // is first set to desert so that a restored biome can be told apart from plains.
            for (int x : new int[]{8, 40, 72, 104}) {
                w.setBiomeKey(x, 64, 8, "minecraft:desert");
                click(s, p, "liqa:red_bucket", x, 63, 8);
            }
            s.server.tick(1);
            // A bucket emptied inside an earlier one's biome area is filled back as the custom bucket.
            click(s, p, "liqa:red_bucket", 10, 63, 8);
            s.server.tick(1);
            Block inside = w.getBlockAt(10, 64, 8);
            PlayerBucketFillEvent refill = s.fire(new PlayerBucketFillEvent(p, inside, w.getBlockAt(10, 63, 8), BlockFace.UP, Material.BUCKET, new ItemStack(Material.WATER_BUCKET)));
            assertEquals("liqa:red_bucket", CustomItem.getNamespacedID(refill.getItemStack()));
            // Filling clears the store entry at 10,64,8.
            assertFalse(s.registry().getLiquidStore(inside.getLocation()).hasCustomBlock(inside));
            Block a = w.getBlockAt(8, 64, 8), plain = w.getBlockAt(8, 64, 30);
            plain.setType(Material.WATER);
            // A piston pushing the custom water east is cancelled; the same push on plain water at
            // z 30 is not.
            assertTrue(s.fire(new BlockPistonExtendEvent(w.getBlockAt(7, 64, 8), List.of(a), BlockFace.EAST)).isCancelled());
            assertFalse(s.fire(new BlockPistonExtendEvent(w.getBlockAt(7, 64, 30), List.of(plain), BlockFace.EAST)).isCancelled());

            p.sentPackets.clear();
            // Filling the original liquid returns the custom bucket, restores the desert it had
            // replaced and resends chunks.
            PlayerBucketFillEvent fill = s.fire(new PlayerBucketFillEvent(p, a, w.getBlockAt(8, 63, 8), BlockFace.UP, Material.BUCKET, new ItemStack(Material.WATER_BUCKET)));
            assertEquals("liqa:red_bucket", s.registry().getCustomItem(fill.getItemStack()).getNamespacedID());
            assertEquals("minecraft:desert", w.getBiomeKey(8, 64, 8));
            assertFalse(s.registry().getLiquidStore(a.getLocation()).hasCustomBlock(a));
            assertFalse(p.sentPackets.isEmpty());

            Block b = w.getBlockAt(40, 64, 8);
            BlockState replaced = b.getState();
            b.setType(Material.STONE);
            // Replacing the liquid with stone through a block place also restores the desert.
            s.fire(new BlockPlaceEvent(b, replaced, w.getBlockAt(40, 63, 8), new ItemStack(Material.STONE), p, true));
            assertEquals("minecraft:desert", w.getBiomeKey(40, 64, 8));

            Block c = w.getBlockAt(72, 64, 8);
            FallingBlock sand = w.spawn(c.getLocation(), FallingBlock.class);
            // A falling block turning the spot into air keeps the liquid's biome; landing there as
            // sand restores the desert.
            s.fire(new EntityChangeBlockEvent(sand, c, Material.AIR.createBlockData()));
            assertEquals("liqa:red_water", w.getBiomeKey(72, 64, 8));
            s.fire(new EntityChangeBlockEvent(sand, c, Material.SAND.createBlockData()));
            assertEquals("minecraft:desert", w.getBiomeKey(72, 64, 8));

            // Flow into a block with two water neighbours becomes level 1 water; one neighbour flows as usual.
            Block d = w.getBlockAt(104, 64, 8), east = d.getRelative(BlockFace.EAST);
            // Together with d itself, this gives the block east of d two water neighbours, while
            // the block west of d has only d.
            east.getRelative(BlockFace.NORTH).setType(Material.WATER);
            assertFalse(s.fire(new BlockFromToEvent(d, d.getRelative(BlockFace.WEST))).isCancelled());
            assertTrue(s.fire(new BlockFromToEvent(d, east)).isCancelled());
            assertEquals(1, ((Levelled) east.getBlockData()).getLevel());
            d.getRelative(BlockFace.SOUTH).setType(Material.WATER);
            // With south also water, d's own level change is cancelled, while the change at east
            // goes through.
            assertTrue(s.fire(new FluidLevelChangeEvent(d, Material.WATER.createBlockData())).isCancelled());
            assertFalse(s.fire(new FluidLevelChangeEvent(east, Material.WATER.createBlockData())).isCancelled());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_16_R3", "v1_17_R1", "v1_18_R2"})
    void unregisteredOrUnexpectedBiomesAreSkipped(String version) throws Exception {
        try (TestServer s = this.registered(version)) {
            Player p = s.join("alice");
            World w = s.world();
            // Emptied in a datapack biome (Bukkit's CUSTOM), the bucket keeps "minecraft:custom", which is no
            // registered biome: filling it back writes none and still clears the liquid.
            w.setBiomeKey(8, 64, 8, "liqa:blue_water");
            click(s, p, "liqa:red_bucket", 8, 63, 8);
            s.server.tick(1);
            Block a = w.getBlockAt(8, 64, 8);
            s.fire(new PlayerBucketFillEvent(p, a, w.getBlockAt(8, 63, 8), BlockFace.UP, Material.BUCKET, new ItemStack(Material.WATER_BUCKET)));
            assertFalse(s.registry().getLiquidStore(a.getLocation()).hasCustomBlock(a));
            assertEquals("liqa:red_water", w.getBiomeKey(8, 64, 8));

            // A location outside the expected biome is skipped; the others are replaced and resent.
            p.sentPackets.clear();
            // Replaces the biome at each listed location only where the current biome equals the
            // expected one, here the plains read at 8,64,24.
            Object plains = BiomeHelper.getBridge().getBlockBiome(w.getBlockAt(8, 64, 24));
            BiomeHelper.getBridge().replaceLocationsBiome(List.of(a.getLocation(), new Location(w, 8, 64, 24)), "liqa", "blue_water", plains);
            assertEquals("liqa:red_water", w.getBiomeKey(8, 64, 8));
            assertEquals("liqa:blue_water", w.getBiomeKey(8, 64, 24));
            // Two packets match one chunk's unload and resend; 8,64,24 lies in chunk 0,1.
            assertEquals(2, p.sentPackets.size());
        }
    }

    @Test
    void analyzerReportsTheLiquidAndIsUsedUp() throws Exception {
        try (TestServer s = this.registered("v1_18_R2")) {
            Player p = s.join("alice");
            World w = s.world();
            click(s, p, "liqa:red_bucket", 8, 63, 8);
            s.server.tick(1);
            // Full water at x 20, level-3 water at x 30, and water at 0,65,2 for the click on air.
            w.getBlockAt(20, 64, 8).setType(Material.WATER);
            Levelled low = (Levelled) Material.WATER.createBlockData();
            low.setLevel(3);
            w.getBlockAt(30, 64, 8).setBlockData(low);
            w.getBlockAt(0, 65, 2).setType(Material.WATER);
            p.getInventory().setItemInMainHand(s.item("liqa:analyzer"));
            p.getInventory().getItemInMainHand().setAmount(5);
            // Analyses x 8, 20, 30 and 40 in order; x 40 holds no liquid.
            for (int x : new int[]{8, 20, 30, 40}) click(s, p, null, x, 63, 8);
            // A click on air analyses the block the player looks at.
            s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItemInMainHand(), null, null));
            assertEquals(List.of("§bType: liqa:red_water", "§bType: WATER", "§cThe liquid level is too low to analyze.", "§cNo liquid found.", "§bType: WATER"), p.messages);
            // Five analyzers with three successful reports leave 2, so failed analyses use nothing
            // up.
            assertEquals(2, p.getInventory().getItemInMainHand().getAmount());
        }
    }
}
