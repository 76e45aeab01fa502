/*
 * Tests the HUD of pack hud8, where a thirst bar and a mana bar are drawn into the action bar, and
 * the protection a joining player gets while a resource pack is sent. bar reads the last action
 * bar sent, value reads a stored HUD value (-1 when none is stored), and hud builds the expected
 * text with the same HudText offsets the plugin uses. Tests move the server on with ticks, fire
 * events, and then compare bar text, stored values, potion effects, fake block changes and
 * vehicles. Config changes are made directly on the loaded yaml, so they take effect for players
 * who join afterwards.
 */
package ia.listeners;

import static org.junit.jupiter.api.Assertions.*;

import dev.lone.itemsadder.Main;

import java.io.File;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class HudTest {
    @TempDir
    File folder;

    static String bar(Player p) {
        // Throws if no action bar was sent yet, because index size - 1 is then -1.
        return p.actionBars.get(p.actionBars.size() - 1).replace("§f", "");
    }

    static float value(TestServer s, Player p, String id) {
        return s.registry().playerData.getValue(p, "hud8:" + id, -1);
    }

    /** thirst (width 40) then mana (width 32, pulled back by 40), centred by half of 72. */
    static String hud(String thirst, String mana) {
        // Offsets in this worked example: 40 + 32 = 72, and half of that is 36.
        return HudText.applyOffset(thirst + HudText.applyOffset(mana, -40), 36);
    }

    @Test
    void joinDrawsTheHudFromStoredValuesKeptAcrossRestarts() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            // A bad potion effect is only logged; the HUD still loads.
            assertTrue(s.logged("Potion effect 'bad' of HUD 'hud8:thirst' is not valid in file 'huds.yml'"));
            Player p = s.join("alice");
            s.server.tick(1);
            // Thirst starts at 3, drawn as three filled cells of five; mana starts full at four.
            assertEquals(3, value(s, p, "thirst"));
            assertEquals(hud("TTT__", "MMMM"), bar(p));
            ((PlayerHud) s.registry().hudManager.playerHuds.get(p)).getTrigger("hud8:thirst").setValue(1, p);
            // The value of 1 set just above is stored and survives the restart.
            s.restart();
            p = s.join("alice");
            s.server.tick(1);
            assertEquals(hud("T____", "MMMM"), bar(p));
        }
    }

    @Test
    void timedActionsStepAndWrapValuesAndThresholdsGiveEffects() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            Player p = s.join("alice");
            ((PlayerHud) s.registry().hudManager.playerHuds.get(p)).getTrigger("hud8:mana").setValue(3, p);
            // The 5-tick task runs at ticks 1, 6, 11, 16: the 20-tick intervals end at tick 16.
            s.server.tick(16);
            // After the first interval, thirst has dropped to 2 and mana is drawn as four empty
            // cells.
            assertEquals(hud("TT___", "...."), bar(p));
            s.server.tick(20);
            // After the second interval, thirst is 1 and mana shows two of four cells.
            assertEquals(hud("T____", "MM.."), bar(p));
            assertFalse(p.hasPotionEffect(PotionEffectType.POISON));
            s.server.tick(5);
            // The poison from the low thirst value appears only at the next 5-tick run.
            assertTrue(p.hasPotionEffect(PotionEffectType.POISON));
        }
    }

    @Test
    void timedActionsKeepTheMaximumAndSkipCreativeShadeAndOtherWorlds() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            Player p = s.join("alice");
            s.server.tick(16);
            // Mana stays at its maximum of 4, while thirst drops to 2.
            assertEquals(4, value(s, p, "mana"));
            assertEquals(2, value(s, p, "thirst"));
            // Each of the next three 20-tick runs is spent in creative, under a stone block, or in
            // another world, and in none of them does thirst change.
            p.setGameMode(GameMode.CREATIVE);
            s.server.tick(20);
            p.setGameMode(GameMode.SURVIVAL);
            s.world().getBlockAt(0, 70, 0).setType(Material.STONE);
            s.server.tick(20);
            s.world().getBlockAt(0, 70, 0).setType(Material.AIR);
            p.teleport(new Location(s.server.createWorld("other"), 0.5, 64, 0.5));
            s.server.tick(20);
            assertEquals(2, value(s, p, "thirst"));
            // In the other world the thirst bar is not drawn at all.
            assertFalse(bar(p).contains("T"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_16_R3", "v1_18_R2"})
    void anotherActionBarHoldsTheHudBack(String version) throws Exception {
        // Runs on both server versions, so the hold works with both ways of sending an action bar.
        try (TestServer s = new TestServer(version, this.folder, "hud8")) {
            Player p = s.join("alice"), bob = s.join("bob");
            s.server.tick(1);
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("Hello"));
            // The refresh comes after the other action bar, so the HUD must hold back.
            s.registry().hudManager.refreshHud(p);
            ((PlayerHud) s.registry().hudManager.playerHuds.get(bob)).getTrigger("hud8:thirst").setValue(1, bob);
            s.server.tick(20);
            // After 20 ticks the other message is still the last action bar.
            assertEquals("Hello", bar(p));
            // Only the player who was shown another action bar is held back.
            assertTrue(bob.hasPotionEffect(PotionEffectType.POISON));
            // Real time must pass before the HUD returns, so the hold is timed by the clock and
            // not only by ticks.
            Thread.sleep(1750);
            s.server.tick(20);
            assertEquals(hud("T____", "MMMM"), bar(p));
        }
    }

    @Test
    void spectatorsGetNoHudAndFoodAndRespawnReachEventActions() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            Player p = s.join("alice");
            s.server.tick(1);
            p.setGameMode(GameMode.SPECTATOR);
            s.server.tick(20);
            // A spectator gets only this marker as action bar, with no bars drawn.
            assertEquals(HudText.markers.get(1), bar(p));
            p.setGameMode(GameMode.SURVIVAL);
            s.server.tick(1);
            assertEquals(hud("TT___", "MMMM"), bar(p));
            // Food level 19 sets thirst to 3 through an event action, and the respawn then sets it
            // to 5.
            s.fire(new FoodLevelChangeEvent(p, 19));
            assertEquals(3, value(s, p, "thirst"));
            s.fire(new PlayerRespawnEvent(p, p.getLocation(), false));
            assertEquals(5, value(s, p, "thirst"));
        }
    }

    @Test
    void aStartWithPlayersOnlineBuildsTheirHudsOnTheMainThread() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            Player p = s.join("alice");
            // Disabling and enabling with a player online builds the HUD again.
            s.server.getPluginManager().disablePlugin(s.plugin);
            s.server.getPluginManager().enablePlugin(s.plugin);
            // Waits for async tasks, yet the HUD only exists after the next tick.
            s.server.getScheduler().awaitAsync();
            // Until the next tick there is no HUD, and a respawn meanwhile finds none.
            assertNull(s.registry().hudManager.playerHuds.get(p));
            s.fire(new PlayerRespawnEvent(p, p.getLocation(), false));
            s.server.tick(1);
            assertTrue(s.registry().hudManager.canRunCommandTrigger("hud8:thirst", p));
        }
    }

    static void sendPacks() {
        // Written directly on the loaded yaml, so players who join next are sent the pack.
        Main.config.getYaml().set("resource-pack.hosting", "external-host");
        Main.config.getYaml().set("resource-pack.external-host.url", "https://example.org/pack.zip");
    }

    @Test
    void aSentPackProtectsThePlayerUntilItIsLoaded() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            sendPacks();
            Player p = s.join("bob");
            Location feet = p.getLocation().getBlock().getLocation();
            assertEquals("https://example.org/pack.zip", p.getResourcePack());
            // The protection applies blindness at amplifier 100, black concrete at the feet and
            // head blocks, an invisible marker stand as vehicle, and a title.
            assertEquals(100, p.getPotionEffect(PotionEffectType.BLINDNESS).getAmplifier());
            assertEquals(Material.BLACK_CONCRETE, p.blockChanges.get(feet).getMaterial());
            assertEquals(Material.BLACK_CONCRETE, p.blockChanges.get(feet.clone().add(0, 1, 0)).getMaterial());
            ArmorStand stand = (ArmorStand) p.getVehicle();
            assertTrue(stand.isMarker() && stand.isInvisible());
            assertEquals("§eApplying resource pack", p.titles.get(0)[0]);
            // Movement and fall damage are cancelled while the pack is loading.
            assertTrue(s.fire(new PlayerMoveEvent(p, feet, feet)).isCancelled());
            assertTrue(s.fire(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.FALL, 2)).isCancelled());
            s.server.tick(21);
            // No HUD is drawn while the pack is pending.
            assertTrue(p.actionBars.isEmpty());
            s.fire(new PlayerResourcePackStatusEvent(p, Status.ACCEPTED));
            // ACCEPTED marks the player as downloading; SUCCESSFULLY_LOADED clears the state and
            // undoes each protection step.
            assertEquals(PackDownloadState.PLAYER_DOWNLOADING, s.registry().packSender.getState(p));
            s.fire(new PlayerResourcePackStatusEvent(p, Status.SUCCESSFULLY_LOADED));
            assertEquals(PackDownloadState.NONE, s.registry().packSender.getState(p));
            assertFalse(p.hasPotionEffect(PotionEffectType.BLINDNESS));
            assertEquals(Material.AIR, p.blockChanges.get(feet).getMaterial());
            // The title is cleared with a single space.
            assertEquals(" ", p.titles.get(1)[0]);
            assertTrue(p.getVehicle() == null && !stand.isValid());
            // Once released from the stand, the player stands at y 64.8.
            assertEquals(64.8, p.getLocation().getY(), 1e-6);
            assertFalse(s.fire(new PlayerMoveEvent(p, feet, feet)).isCancelled());
            assertFalse(s.fire(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.FALL, 2)).isCancelled());
            s.server.tick(20);
            // The HUD is drawn again once the pack has loaded.
            assertEquals(hud("T____", "MMMM"), bar(p));
        }
    }

    @Test
    void deathAndQuitReleaseKeepingOwnBlindnessAndConfigTurnsStepsOff() throws Exception {
        try (TestServer s = new TestServer(this.folder, "hud8")) {
            sendPacks();
            Player p = s.join("bob");
            // Death releases the player: the vehicle and the blindness are removed.
            s.fire(new PlayerDeathEvent(p, new ArrayList<>(), 0, ""));
            assertTrue(p.getVehicle() == null && !p.hasPotionEffect(PotionEffectType.BLINDNESS));
            // Blindness at amplifier 0 is the player's own; the join below adds protection on top
            // of it.
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0));
            s.fire(new PlayerJoinEvent(p, ""));
            ArmorStand stand = (ArmorStand) p.getVehicle();
            // Quitting removes the stand but leaves the player's own blindness at amplifier 0
            // instead of the amplifier of 100.
            s.server.removePlayer(p);
            assertFalse(stand.isValid());
            assertEquals(0, p.getPotionEffect(PotionEffectType.BLINDNESS).getAmplifier());
            // Turns off four protection steps in the loaded config.
            for (String key : new String[]{"protect-player.cancel-movement", "protect-player.black-screen", "protect-player.lock-player", "title.enabled"}) {
                Main.config.getYaml().set("resource-pack." + key, false);
            }
            Player c = s.join("carol");
            assertTrue(c.getVehicle() == null && c.titles.isEmpty() && c.blockChanges.isEmpty() && !c.hasPotionEffect(PotionEffectType.BLINDNESS));
            assertFalse(s.fire(new PlayerMoveEvent(c, c.getLocation(), c.getLocation())).isCancelled());
            // Fall damage is still cancelled, since none of the keys turned off controls it.
            assertTrue(s.fire(new EntityDamageEvent(c, EntityDamageEvent.DamageCause.FALL, 2)).isCancelled());
        }
    }
}
