/*
 * Runs the custom mob features on a server started with the a7mobs pack. It covers spawn eggs and
 * edible eggs, damage feedback on the disguise, saving and restoring mobs across chunk unloads,
 * and the rules that replace natural and MythicMobs spawns. Mobs are spawned through
 * DisguiseDamageListener.spawnTracked and checked through DisguiseAPI and the shared
 * MobDisguiseStorage.disguisedMobs map, which is keyed by entity UUID. Each test opens its own
 * TestServer in a fresh temporary folder, and closing it also requires that no handler or task
 * reported an error.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import io.lumine.mythic.bukkit.events.MythicMobSpawnEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobTest {
    /**
     * JUnit gives each test its own empty folder, so no server sees files left by another test.
     */
    @TempDir
    File folder;

    /**
     * Returns the tracking record for the entity, or null once the plugin no longer tracks it.
     */
    static TrackedDisguise tracked(Entity entity) {
        return MobDisguiseStorage.disguisedMobs.get(entity.getUniqueId());
    }

    /**
     * Spawns the named mob at the given x and z, at height 64, through the listener's singleton,
     * and returns its tracking record.
     */
    static TrackedDisguise spawn(TestServer s, String mob, double x, double z) {
        return DisguiseDamageListener.getInstance().spawnTracked(s.registry().getCustomMob(mob, true), new Location(s.world(), x, 64, z));
    }

    /**
     * Collects the types of all entities within 0.01 blocks of the point, in the world's list
     * order. Tests compare the result with an exact list, so a leftover entity on the same spot
     * also fails them.
     */
    static List<EntityType> typesAt(World world, Location at) {
        List<EntityType> types = new ArrayList<>();
        world.getEntities().stream().filter(e -> e.getLocation().distance(at) < 0.01).forEach(e -> types.add(e.getType()));
        return types;
    }

    /**
     * Sets the stack to two items before placing it, so a test can see that exactly one was used.
     * The stack is read back from the main hand because that is the one the handlers change.
     */
    static ItemStack inHand(Player p, ItemStack stack) {
        stack.setAmount(2);
        p.getInventory().setItemInMainHand(stack);
        return p.getInventory().getItemInMainHand();
    }

    @Test
    void spawnEggsSpawnTheirMobAndUseOneEgg() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a7mobs")) {
            Player p = s.join("egg");
            ItemStack egg = inHand(p, s.item("a7mobs:ghost_egg"));
            PlayerInteractEvent click = s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, egg, s.world().getBlockAt(5, 64, 5), BlockFace.UP));
            // The handler cancels the click, and the egg count drops from 2 to 1.
            assertTrue(click.isCancelled());
            assertEquals(1, egg.getAmount());
            // get() throws if no zombie was spawned, which fails the test.
            Entity mob = s.world().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).findFirst().get();
            // The mob is expected at y 66, two above the clicked block at y 64, at the block's own
            // x and z without centring.
            assertEquals(new Location(s.world(), 5, 66, 5), mob.getLocation());
            Disguise disguise = DisguiseAPI.getDisguises(mob)[0];
            assertEquals("a7mobs:ghost", CustomItem.getNamespacedID(disguise.getWatcher().getHelmet()));
            // The ghost is expected to have 40 health and a base speed of 0.35.
            assertEquals(40, ((LivingEntity) mob).getHealth());
            assertEquals(0.35, ((LivingEntity) mob).getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue());
            // The tracking record must point at this same entity through its disguise.
            assertEquals(mob, tracked(mob).getDisguise().getEntity());
            // A click in the air spawns nothing.
            s.fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, egg, null, null));
            assertEquals(1, egg.getAmount());

            // Eating an egg spawns its vanilla mob 2 blocks ahead (yaw 0 looks along +z) and 2 up.
            ItemStack apple = inHand(p, s.item("a7mobs:cow_egg"));
            // The consume event is cancelled, yet one of the two items is still taken.
            assertTrue(s.fire(new PlayerItemConsumeEvent(p, apple)).isCancelled());
            assertEquals(1, apple.getAmount());
            // Exactly one entity, a cow, is expected at that point.
            assertEquals(List.of(EntityType.COW), typesAt(s.world(), new Location(s.world(), 0.5, 66, 2.5)));
        }
    }

    @Test
    void damageAndAttacksReachTheDisguise() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a7mobs")) {
            TrackedDisguise ghost = spawn(s, "ghost", 3, 3);
            LivingEntity mob = (LivingEntity) ghost.getDisguise().getEntity();
            Player p = s.join("fighter");
            Arrow stray = new Arrow(EntityType.ARROW, mob.getLocation());
            // The arrow's shooter is a skeleton, not a player, so this hit must not add anyone to
            // the boss bar.
            stray.setShooter((LivingEntity) s.world().spawn(mob.getLocation(), EntityType.SKELETON, null, SpawnReason.CUSTOM));
            s.fire(new EntityDamageByEntityEvent(stray, mob, DamageCause.PROJECTILE, 10));
            // The ghost has 40 health, so 10 damage leaves 30 of 40, which gives a progress of
            // 30/40 = 0.75.
            assertEquals(0.75, ghost.bossBar.getProgress());
            // A hit tints the helmet model red; five ticks later it is white again.
            assertEquals(Color.RED, ((PotionMeta) ghost.getDisguise().getWatcher().getHelmet().getItemMeta()).getColor());
            assertEquals(List.of(), ghost.bossBar.getPlayers());
            s.fire(new EntityDamageByEntityEvent(p, mob, DamageCause.ENTITY_ATTACK, 1));
            // A player's melee hit adds that player to the bar.
            assertEquals(List.of(p), ghost.bossBar.getPlayers());
            s.server.tick(5);
            assertEquals(Color.WHITE, ((PotionMeta) ghost.getDisguise().getWatcher().getHelmet().getItemMeta()).getColor());

            // The mob hitting the player shows the attack model, then the still one again.
            s.fire(new EntityDamageByEntityEvent(mob, p, DamageCause.ENTITY_ATTACK, 2));
            assertEquals("a7mobs:ghost_attack", CustomItem.getNamespacedID(ghost.getDisguise().getWatcher().getHelmet()));
            // The attack also gives the mob an upward velocity of 0.42.
            assertEquals(0.42, mob.getVelocity().getY());
            s.server.tick(40);
            assertEquals("a7mobs:ghost", CustomItem.getNamespacedID(ghost.getDisguise().getWatcher().getHelmet()));

            // The boss wither's skulls become its configured projectile.
            Wither wither = (Wither) spawn(s, "boss", 20, 20).getDisguise().getEntity();
            wither.launchProjectile(WitherSkull.class);
            // Exactly one small fireball and no wither skull may exist afterwards, so the skull
            // was swapped out rather than joined by a fireball.
            assertEquals(List.of(EntityType.SMALL_FIREBALL), s.world().getEntities().stream().map(Entity::getType).filter(t -> t == EntityType.SMALL_FIREBALL || t == EntityType.WITHER_SKULL).toList());
        }
    }

    @Test
    void mobsAreSavedRestoredAndDeleted() throws Exception {
        // Declared outside the try block so the last check can run after close() has disabled the
        // plugin.
        File file;
        try (TestServer s = new TestServer(this.folder, "a7mobs")) {
            World world = s.world();
            // Chunks 0 to 2 along x are loaded. Block x 8, 24 and 40 fall in chunks 0, 1 and 2 (x
            // divided by 16, rounded down).
            for (int cx = 0; cx < 3; cx++) world.loadChunk(cx, 0, true);
            LivingEntity mob = (LivingEntity) spawn(s, "ghost", 8, 8).getDisguise().getEntity();
            File mobs = new File(s.plugin.getDataFolder(), "storage/mobs");
            // Each saved mob gets a file named by its UUID.
            file = new File(mobs, mob.getUniqueId() + ".json");
            // Unloading writes the file; the test drops the disguise, as the library does for an unloaded entity.
            world.unloadChunk(0, 0);
            assertTrue(file.exists());
            DisguiseAPI.getDisguises(mob)[0].removeDisguise();
            world.loadChunk(0, 0, false);
            // Within 100 ticks of the chunk loading, the disguise must be back and tracked.
            s.server.tick(100);
            assertTrue(DisguiseAPI.isDisguised(mob));
            assertEquals(mob, tracked(mob).getDisguise().getEntity());
            // Restoring deletes the file.
            assertFalse(file.exists());

            // Saved again after a move, it is restored where it now is.
            mob.teleport(new Location(world, 24, 64, 8));
            world.unloadChunk(1, 0);
            DisguiseAPI.getDisguises(mob)[0].removeDisguise();
            world.loadChunk(1, 0, false);
            s.server.tick(100);
            assertTrue(mob.isValid() && DisguiseAPI.isDisguised(mob));

            // Found outside the chunk it was saved in, it is removed.
            world.unloadChunk(2, 0);
            world.unloadChunk(1, 0);
            mob.teleport(new Location(world, 40, 64, 8));
            world.loadChunk(2, 0, false);
            s.server.tick(100);
            assertFalse(mob.isValid());
            assertFalse(file.exists());

            // Death fires the API event and deletes the saved file.
            List<Entity> died = new ArrayList<>();
            // Records every CustomEntityDeathEvent so the test can check which entity it carried.
            s.server.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                void onDeath(CustomEntityDeathEvent e) {
                    died.add(e.getEntity());
                }
            }, s.plugin);
            // Spawned at x 8 in chunk 0, so unloading chunk 0 writes its file.
            LivingEntity other = (LivingEntity) spawn(s, "ghost", 8, 8).getDisguise().getEntity();
            world.unloadChunk(0, 0);
            File otherFile = new File(mobs, other.getUniqueId() + ".json");
            assertTrue(otherFile.exists());
            s.fire(new EntityDeathEvent(other, new ArrayList<>()));
            assertEquals(List.of(other), died);
            assertFalse(otherFile.exists());
            // Death also removes the mob from the tracked map.
            assertFalse(MobDisguiseStorage.disguisedMobs.containsKey(other.getUniqueId()));

            // Spawned at x 40 in chunk 2, which stays loaded, so only disabling the plugin can
            // write this file.
            mob = (LivingEntity) spawn(s, "ghost", 40, 8).getDisguise().getEntity();
            file = new File(mobs, mob.getUniqueId() + ".json");
        }
        // Disabling the plugin saves every tracked mob.
        assertTrue(file.exists());
    }

    @Test
    void spawnsAreReplacedAsTheRulesSay() throws Exception {
        try (TestServer s = new TestServer(this.folder, "a7mobs")) {
            World world = s.world();
            // Time 14000 is the case the rules accept; the later change to 6000 is the failing
            // daytime case.
            world.setTime(14000);
            world.setBiomeKey(0, 64, 0, "minecraft:desert");
            Location at = new Location(world, 0, 64, 0);
            // Data loaded again (a reload) starts no second storage, so a spawn is replaced once.
            s.fire(new ItemsAdderLoadDataEvent());
            world.spawn(at, EntityType.HUSK, null, SpawnReason.NATURAL);
            assertEquals(List.of(EntityType.ZOMBIE), typesAt(world, at));
            // get(0) assumes the zombie is the world's only entity at this point.
            assertTrue(DisguiseAPI.isDisguised(world.getEntities().get(0)));

            // Each failing condition keeps the husk: reason, time, height, sky light.
            world.spawn(new Location(world, 0, 64, 1), EntityType.HUSK, null, SpawnReason.SPAWNER);
            world.setBiomeKey(0, 50, 2, "minecraft:desert");
            world.spawn(new Location(world, 0, 50, 2), EntityType.HUSK, null, SpawnReason.NATURAL);
            world.getBlockAt(1, 80, 1).setType(Material.STONE);
            world.spawn(new Location(world, 1, 64, 1), EntityType.HUSK, null, SpawnReason.NATURAL);
            world.setTime(6000);
            world.spawn(new Location(world, 0, 64, 3), EntityType.HUSK, null, SpawnReason.NATURAL);
            // All four husks must survive.
            assertEquals(4, world.getEntities().stream().filter(e -> e.getType() == EntityType.HUSK).count());

            // A rule that fails lets the next rule for the type apply (the boss wants savanna).
            world.setBiomeKey(8, 64, 8, "minecraft:savanna");
            Location savanna = new Location(world, 8, 64, 8);
            world.spawn(savanna, EntityType.HUSK, null, SpawnReason.NATURAL);
            // In this savanna column the first husk rule fails, so the boss rule takes the husk
            // and gives a wither.
            assertEquals(List.of(EntityType.WITHER), typesAt(world, savanna));

            // MythicMobs: the named mob is always replaced; chance 0 replaces no other.
            Location crypt = new Location(world, 30, 64, 30);
            Entity bones = world.spawn(crypt, EntityType.SKELETON, null, SpawnReason.CUSTOM);
            Entity other = world.spawn(crypt, EntityType.SKELETON, null, SpawnReason.CUSTOM);
            // Both skeletons spawn with reason CUSTOM; only the mob name given to the event
            // decides the outcome.
            s.fire(new MythicMobSpawnEvent(other, () -> "Other"));
            s.fire(new MythicMobSpawnEvent(bones, () -> "Bones"));
            assertFalse(bones.isValid());
            assertTrue(other.isValid());
            // The unreplaced skeleton stays, and the replacement zombie comes after it in the
            // world's list.
            assertEquals(List.of(EntityType.SKELETON, EntityType.ZOMBIE), typesAt(world, crypt));
        }
    }
}
