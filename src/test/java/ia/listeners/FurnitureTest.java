/*
 * Tests furniture from pack a6furn, built from armour stands and item frames that carry the pack
 * item and have a custom name equal to the item's namespaced id. A punch is a PlayerAnimationEvent
 * followed by two ticks, because the break only happens during those ticks. The tests cover single
 * breaks with original names, creative breaks, restoring stand settings when chunks load (also on
 * a 1.16 server started from a built jar), the legacy furniture flag, and trade-machine furniture
 * with permission checks and enchantment carry-over. Most tests put furniture at z 2.5, in the aim
 * of a player at spawn, and barrier blocks at 0 65 2, which lie in that same aim.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers.EntityUseAction;

import dev.lone.LoneLibs.nbt.nbtapi.NBTItem;
import dev.lone.itemsadder.api.Events.FurnitureBreakEvent;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ServerMain;

class FurnitureTest {
    @TempDir
    File folder;

    /** Places furniture at x 0.5, y 65, where a player at the spawn looking south aims. */
    <T extends Entity> T place(TestServer s, Class<T> type, String id, double z) {
        // The item is resolved before the spawn so the consumer can set it; any entity type other
        // than ArmorStand is cast to ItemFrame.
        ItemStack item = s.item("a6furn:" + id);
        return s.world().spawn(new Location(s.world(), 0.5, 65, z), type, e -> {
            if (e instanceof ArmorStand) ((ArmorStand) e).setHelmet(item);
            else ((ItemFrame) e).setItem(item);
            e.setCustomName("a6furn:" + id);
        });
    }

    /**
     * Counts every dropped item entity in the world, so within a test the count builds up across
     * breaks.
     */
    List<ItemStack> drops(TestServer s) {
        return s.world().getEntitiesByClass(Item.class).stream().map(Item::getItemStack).collect(Collectors.toList());
    }

    @Test
    void punchBreaksOnceWithOriginalNameAndBreakEventCanKeepIt() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a6furn")) {
            List<Player> breakers = new ArrayList<>();
            // The listener cancels only the first break event, when the list holds one player, so
            // the second break goes through.
            s.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                void on(FurnitureBreakEvent e) {
                    breakers.add(e.getPlayer());
                    e.setCancelled(breakers.size() == 1);
                }
            }, s.plugin);
            // Three players are needed: a's break is cancelled, b's succeeds and c's is refused.
            Player a = s.join("a"), b = s.join("b"), c = s.join("c");
            ArmorStand chair = place(s, ArmorStand.class, "chair", 2.5);
            ItemStack helmet = chair.getHelmet();
            // The helmet is given an amount of 3 and an original-name tag; the drop below must
            // have amount 1 and use that name as its display name.
            helmet.setAmount(3);
            NBTItem name = new NBTItem(helmet);
            name.setString("IAOrigName", "Old chair");
            name.applyNBT(helmet);
            chair.setHelmet(helmet);
            // The barrier sits at the chair's position and must be gone once the chair breaks.
            s.world().getBlockAt(0, 65, 2).setType(Material.BARRIER);

            s.fire(new PlayerAnimationEvent(a));
            // The break happens during these ticks, so the chair is checked after them.
            s.server.tick(2);
            assertTrue(chair.isValid());
            // The cancelled break frees the furniture for b; c is refused while b's break waits.
            s.fire(new PlayerAnimationEvent(b));
            // c punches in the same tick as b, while b's break is still pending.
            s.fire(new PlayerAnimationEvent(c));
            s.server.tick(2);
            assertFalse(chair.isValid());
            // c never reaches the break event, so only a and b are recorded.
            assertEquals(List.of(a, b), breakers);
            List<ItemStack> drops = drops(s);
            assertEquals(1, drops.size());
            // Only one item drops, even though the helmet stack held 3.
            assertEquals(1, drops.get(0).getAmount());
            NBTItem nbt = new NBTItem(drops.get(0));
            assertEquals("Old chair", nbt.getCompound("display").getString("Name"));
            // The original-name key is taken off the dropped item once it is used as the display
            // name.
            assertFalse(nbt.hasKey("IAOrigName"));
            assertEquals(Material.AIR, s.world().getBlockAt(0, 65, 2).getType());
            // b hears the break sound and gets an entity-destroy packet, while c gets no packets
            // at all.
            assertTrue(b.sounds.contains("play:minecraft:entity.armor_stand.break"));
            assertTrue(b.sentPackets.stream().anyMatch(o -> ((PacketContainer) o).getType() == PacketType.Play.Server.ENTITY_DESTROY));
            assertTrue(c.sentPackets.isEmpty());

            // Reuses the spot where the chair was; since drops are counted across the whole test,
            // the frame's drop brings the total to 2.
            ItemFrame frame = place(s, ItemFrame.class, "frame", 2.5);
            s.fire(new PlayerAnimationEvent(s.join("d")));
            s.server.tick(2);
            assertFalse(frame.isValid());
            assertEquals(2, drops(s).size());
        }
    }

    @Test
    void creativeBreaksDropOnlyVehiclesAndKeepBlocksAimedThrough() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a6furn")) {
            Player p = s.join("p"), q = s.join("q");
            // Both players are in creative, so breaks here drop nothing, unless the furniture is a
            // vehicle.
            p.setGameMode(GameMode.CREATIVE);
            q.setGameMode(GameMode.CREATIVE);
            ItemFrame frame = place(s, ItemFrame.class, "frame", 2.5);
            // The frame is removed by a creative player's hanging break, and the empty drop count
            // below shows it dropped nothing.
            s.fire(new HangingBreakByEntityEvent(frame, p));
            assertFalse(frame.isValid());
            ArmorStand chair = place(s, ArmorStand.class, "chair", 2.5);
            // The stone at z 4 is behind the chair at z 2.5 along the player's aim.
            Block block = s.world().getBlockAt(0, 65, 4);
            block.setType(Material.STONE);
            // While the chair stands in front, breaking the stone behind it is cancelled.
            assertTrue(s.fire(new BlockBreakEvent(block, p)).isCancelled());
            s.fire(new PlayerAnimationEvent(p));
            s.server.tick(2);
            assertFalse(chair.isValid());
            assertTrue(drops(s).isEmpty());
            // Once the chair is gone, the same block break goes through.
            assertFalse(s.fire(new BlockBreakEvent(block, p)).isCancelled());

            // The car is a vehicle, so even a creative break drops it, giving one item.
            ArmorStand car = place(s, ArmorStand.class, "car", 2.5);
            s.fire(new PlayerAnimationEvent(q));
            s.server.tick(2);
            assertFalse(car.isValid());
            assertEquals(1, drops(s).size());
        }
    }

    @Test
    void furnitureAndVehiclesAreRestoredWhenEntitiesLoad() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a6furn")) {
            // All three stands lie in chunk 0,0, since z 2.5, 4.5 and 6.5 all fall within blocks 0
            // to 15.
            ArmorStand chair = place(s, ArmorStand.class, "chair", 2.5), car = place(s, ArmorStand.class, "car", 4.5);
            ArmorStand named = place(s, ArmorStand.class, "chair", 6.5);
            named.setCustomNameVisible(true);
            // Sets flags that the restore on chunk load is expected to reset.
            for (ArmorStand stand : List.of(chair, car, named)) {
                stand.setSmall(true);
                stand.setInvulnerable(true);
            }
            // Loading the chunk restores the chair (no gravity, not small, not invulnerable) and
            // the car (not small), but the stand with a visible name is left as it was.
            s.world().loadChunk(0, 0, false);
            assertFalse(chair.hasGravity());
            assertFalse(chair.isSmall());
            assertFalse(chair.isInvulnerable());
            assertFalse(car.isSmall());
            assertTrue(named.isSmall());
            assertTrue(named.hasGravity());
        }
    }

    @Test
    void withoutEntitiesLoadEventLoadedChunksAreScanned() throws Exception {
        // The plugin jar is started as ./start.sh does, on 1.16, whose server has no EntitiesLoadEvent.
        File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()), plugins = new File(this.folder, "plugins");
        // Copies the a6furn test pack into the plugin data folder of the new server.
        FileUtils.copyDirectory(new File(TestServer.class.getResource("/packs/a6furn").toURI()), new File(plugins, "CustomContent/data/items_packs/a6furn"));
        // Jars every compiled class file, each under its path relative to the classes directory,
        // so the plugin is loaded from a jar.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "CustomContent.jar")))) {
            for (File f : FileUtils.listFiles(classes, null, true)) {
                jar.putNextEntry(new JarEntry(classes.toURI().relativize(f.toURI()).getPath()));
                Files.copy(f.toPath(), jar);
            }
        }
        // Starts a server of version v1_16_R3 in the test folder; the finally block below shuts it
        // down.
        Server server = ServerMain.start(this.folder, "v1_16_R3");
        try {
            server.getPluginManager().loadPlugins();
            server.getPluginManager().enablePlugins();
            World w = server.getWorlds().get(0);
            // z 200.5 lies in chunk 12 (200 / 16 = 12.5, rounded down), so it is outside what the
            // world has loaded.
            ArmorStand chair = w.spawn(new Location(w, 0.5, 65, 200.5), ArmorStand.class, e -> e.setCustomName("a6furn:chair"));
            // Loading chunk 0,12 must turn off the chair's gravity, which the scan of loaded
            // chunks does.
            w.loadChunk(0, 12, false);
            assertFalse(chair.hasGravity());
        } finally {
            server.shutdown();
        }
        // Checked after shutdown, so errors from both enabling and disabling the plugin are
        // included.
        assertEquals(List.of(), server.getPluginManager().errors);
    }

    @Test
    void oldFurnitureFlagLetsBarrierClicksAndAttacksBreak() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a6furn")) {
            ArmorStand chair = place(s, ArmorStand.class, "chair", 2.5);
            // With the legacy flag off, an attack packet on the chair does not break it.
            ProtocolLibrary.getProtocolManager().receiveClientPacket(s.join("p"), PacketContainer.useEntity(chair.getEntityId(), EntityUseAction.ATTACK));
            s.server.tick(1);
            assertTrue(chair.isValid());

            File config = new File(s.folder, "plugins/CustomContent/config.yml");
            // Turns the legacy flag on by plain text replacement, which only works if the config
            // line reads exactly as written.
            Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("furnitures_2_3_11: false", "furnitures_2_3_11: true"));
            // Restart reloads the config; the player and furniture are created again afterwards.
            s.restart();
            Player p = s.join("p");
            chair = place(s, ArmorStand.class, "chair", 2.5);
            Block barrier = s.world().getBlockAt(0, 65, 2);
            barrier.setType(Material.BARRIER);
            // With the flag on, a left-click on the barrier in front of the chair breaks it.
            s.fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, null, barrier, BlockFace.NORTH));
            assertFalse(chair.isValid());
            ArmorStand car = place(s, ArmorStand.class, "car", 2.5);
            // An interact packet leaves the car standing; only an attack packet breaks it.
            ProtocolLibrary.getProtocolManager().receiveClientPacket(p, PacketContainer.useEntity(car.getEntityId(), EntityUseAction.INTERACT));
            s.server.tick(1);
            assertTrue(car.isValid());
            ProtocolLibrary.getProtocolManager().receiveClientPacket(p, PacketContainer.useEntity(car.getEntityId(), EntityUseAction.ATTACK));
            s.server.tick(1);
            assertFalse(car.isValid());
            // One drop from the chair and one from the car.
            assertEquals(2, drops(s).size());
        }
    }

    /**
     * Picks a trade, fills the two input slots and result slot 2, then fires a left pickup on raw
     * slot 2 and returns the event so the caller can check if it was cancelled.
     */
    InventoryClickEvent takeResult(TestServer s, Player p, int trade, ItemStack one, ItemStack two, ItemStack result) {
        MerchantInventory inv = (MerchantInventory) p.getOpenInventory().getTopInventory();
        inv.setSelectedRecipeIndex(trade);
        inv.setItem(0, one);
        inv.setItem(1, two);
        inv.setItem(2, result);
        return s.fire(new InventoryClickEvent(p.getOpenInventory(), SlotType.RESULT, 2, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    @Test
    void tradeMachinesOpenWithPermissionAndCheckTakenResults() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a6furn")) {
            Player p = s.join("p");
            ArmorStand shop = place(s, ArmorStand.class, "shop", 2.5);
            // Without the permission, the interaction is cancelled and no merchant view opens.
            assertTrue(s.fire(new PlayerInteractAtEntityEvent(p, shop, new Vector())).isCancelled());
            assertEquals(InventoryType.CRAFTING, p.getOpenInventory().getType());
            p.addPermission("a6.shop");
            p.setSneaking(true);
            s.fire(new PlayerInteractAtEntityEvent(p, shop, new Vector()));
            // With the permission but sneaking, the shop still does not open.
            assertEquals(InventoryType.CRAFTING, p.getOpenInventory().getType());
            p.setSneaking(false);
            Block barrier = s.world().getBlockAt(0, 65, 2);
            barrier.setType(Material.BARRIER);
            // A right-click on the barrier in front of the shop opens it, titled Shop.
            s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, barrier, BlockFace.NORTH));
            assertEquals("Shop", p.getOpenInventory().getTitle());
            p.closeInventory();
            s.fire(new PlayerInteractAtEntityEvent(p, shop, new Vector()));
            MerchantInventory inv = (MerchantInventory) p.getOpenInventory().getTopInventory();
            // Trade 0 costs two coins and an iron sword.
            assertEquals(3, inv.getMerchant().getRecipeCount());
            List<ItemStack> ingredients = inv.getMerchant().getRecipe(0).getIngredients();
            assertEquals("a6furn:coin", CustomItem.getNamespacedID(ingredients.get(0)));
            assertEquals(2, ingredients.get(0).getAmount());
            assertEquals(Material.IRON_SWORD, ingredients.get(1).getType());

            ItemStack sword = new ItemStack(Material.IRON_SWORD);
            sword.addEnchantment(Enchantment.DAMAGE_ALL, 2);
            sword.addEnchantment(Enchantment.DURABILITY, 1);
            // Emeralds in place of the coins cancel the take.
            assertTrue(takeResult(s, p, 0, new ItemStack(Material.EMERALD, 2), sword, new ItemStack(Material.DIAMOND_SWORD)).isCancelled());
            // The player's own third hotbar slot (raw 32) is not the result.
            assertFalse(s.fire(new InventoryClickEvent(p.getOpenInventory(), SlotType.QUICKBAR, 32, ClickType.LEFT, InventoryAction.PICKUP_ALL)).isCancelled());
            ItemStack coins = s.item("a6furn:coin");
            coins.setAmount(2);
            // With two coins the take is allowed, and the result gets sharpness 2 from the input
            // sword.
            assertFalse(takeResult(s, p, 0, coins, sword, new ItemStack(Material.DIAMOND_SWORD)).isCancelled());
            assertEquals(2, inv.getItem(2).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
            // An enchantment above its maximum level is not carried over.
            ItemStack sharp = new ItemStack(Material.IRON_SWORD);
            // Sharpness 6 is added as an unsafe enchantment, above the normal maximum, so it must
            // not reach the result.
            sharp.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 6);
            takeResult(s, p, 0, coins, sharp, new ItemStack(Material.DIAMOND_SWORD));
            assertEquals(0, inv.getItem(2).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
            // A custom blade does not count as the iron sword ingredient, so the take is
            // cancelled.
            assertTrue(takeResult(s, p, 0, coins, s.item("a6furn:blade"), new ItemStack(Material.DIAMOND_SWORD)).isCancelled());
            // On trade 1 only unbreaking 1 carries over from the sword; sharpness does not.
            takeResult(s, p, 1, sword, null, s.item("a6furn:blade"));
            assertEquals(0, inv.getItem(2).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
            assertEquals(1, inv.getItem(2).getEnchantmentLevel(Enchantment.DURABILITY));
            // Trade 2 carries over no enchantments at all.
            takeResult(s, p, 2, sword, null, s.item("a6furn:relic"));
            assertTrue(inv.getItem(2).getEnchantments().isEmpty());
            p.closeInventory();
            // The shop breaks with the sound of its furniture section, which a later behaviour keeps.
            s.fire(new PlayerAnimationEvent(p));
            // The break needs these two ticks before the sound is checked.
            s.server.tick(2);
            assertTrue(p.sounds.contains("play:block.wood.break"));

            Block counter = s.world().getBlockAt(3, 64, 3);
            ((ContentEntry) s.registry().getCustomItem("a6furn:counter")).convertBlock(counter);
            // A right-click on the block converted to the counter opens its inventory; the title
            // is the name Counter after four extra characters.
            s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, counter, BlockFace.UP));
            assertEquals("\uF801\uF801\uE001\uE002Counter", p.getOpenInventory().getTitle());
        }
    }
}
