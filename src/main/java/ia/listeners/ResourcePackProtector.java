/*
 * Shields players while a resource pack is applied. protectPlayer records them in player sets and,
 * by config flag, blinds them, shows them fake black blocks, mounts them on an invisible armor
 * stand, shows a title and hides the HUD. While recorded, the handlers cancel their damage and, if
 * enabled, their movement. unprotectPlayer undoes these steps and clears every set and map entry;
 * quit and death also call it. The constructor registers the listener, so building one activates
 * it.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ia.nms.entity.ArmorStandLocker;
import ia.nms.actionbar.HudTasks;
import ia.nms.HudVisibility;

public class ResourcePackProtector implements CustomListener
{
    /**
     * Filled only when cancel-movement was on at protect time; onPlayerMove cancels moves for
     * these players.
     */
    final PlayerSet movementCancelled;
    final PlayerSet protectedPlayers;
    /**
     * Players who already had blindness when protected, so their own effect is neither reapplied
     * nor removed.
     */
    final PlayerSet blindedPlayers;
    /**
     * Weak player keys mapped to the real Blocks hidden behind fake black blocks; an entry drops
     * once the player is no longer referenced elsewhere.
     */
    final WeakHashMap fakeBlocksByPlayer;
    private static final BlockData blackBlockData;
    /**
     * Player to the armor stand they ride while locked, also with weak keys.
     */
    final WeakHashMap lockStands;
    
    public ResourcePackProtector() {
        super();
        this.movementCancelled = PlayerSet.create(Player.class);
        this.protectedPlayers = PlayerSet.create(Player.class);
        this.blindedPlayers = PlayerSet.create(Player.class);
        this.fakeBlocksByPlayer = new WeakHashMap();
        this.lockStands = new WeakHashMap();
        EventRegistry.register(this, Main.getInstance());
    }
    
    @Override
    public void unregister() {
        EventRegistry.unregister(this);
    }

    /**
     * Applies each step enabled in config at call time; unprotectPlayer reads the same flags again
     * rather than remembering which steps ran.
     */
    public void protectPlayer(final Player player) {
        this.protectedPlayers.add(player);
        // Checked before the effect below is added, so only pre-existing blindness is recorded.
        if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
            this.blindedPlayers.add(player);
        }
        if (Main.config.getBoolean("resource-pack.protect-player.cancel-movement")) {
            this.movementCancelled.add(player);
        }
        if (Main.config.getBoolean("resource-pack.protect-player.black-screen")) {
            if (!this.blindedPlayers.contains(player)) {
                // 2400 ticks is 120 seconds at 20 ticks per second, with amplifier 100 and
                // particles off.
                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 2400, 100, false, false));
            }
            this.fakeBlocksByPlayer.put(player, new ArrayList());
            ((List)this.fakeBlocksByPlayer.get(player)).add(player.getEyeLocation().getBlock());
            // sendBlockChange alters only this client's view; the stored Block keeps the server's
            // real data for restoring.
            player.sendBlockChange(player.getEyeLocation(), ResourcePackProtector.blackBlockData);
            ((List)this.fakeBlocksByPlayer.get(player)).add(player.getLocation().getBlock());
            player.sendBlockChange(player.getLocation(), ResourcePackProtector.blackBlockData);
            ((List)this.fakeBlocksByPlayer.get(player)).add(player.getLocation().add(0.0, 1.0, 0.0).getBlock());
            player.sendBlockChange(player.getLocation().add(0.0, 1.0, 0.0), ResourcePackProtector.blackBlockData);
        }
        ArmorStand stand = null;
        if (Main.config.getBoolean("resource-pack.protect-player.lock-player")) {
            // The configuring lambda runs before the stand enters the world, so it never appears
            // visible or collidable.
            stand = (ArmorStand) player.getWorld().spawn(player.getLocation(), ArmorStand.class, armorStand -> {
                armorStand.setVisible(false);
                armorStand.setSmall(true);
                armorStand.setInvisible(true);
                armorStand.setCollidable(false);
                armorStand.setMarker(true);
                armorStand.setCustomName("ItemsAdderProtection");
                armorStand.setHealth(0.1);
                armorStand.setMaxHealth(0.1);
                ArmorStandLocker.setLocked(armorStand, false);
            });
            this.lockStands.put(player, stand);
            if (stand != null) {
                stand.addPassenger(player);
            }
        }
        if (Main.config.getBoolean("resource-pack.title.enabled")) {
            // Timings are ticks: 1 fade-in, 6000 stay (five minutes), 20 fade-out.
            player.sendTitle(Main.lang.get("resourcepack-apply-title"), Main.lang.get("resourcepack-apply-subtitle"), 1, 6000, 20);
        }
        if (Main.config.getBoolean("resource-pack.protect-player.hide-hud")) {
            HudVisibility.instance.hideHud(player);
            if (stand != null) {
                // Runs one tick later, after the mount, and only when a stand was spawned.
                Scheduler.runLater(() -> HudTasks.instance.update(player), 1L);
            }
        }
    }
    
    public void unprotectPlayer(final Player player) {
        // Block, blindness and title restoring run only while the download state is not NONE; HUD
        // and stand cleanup run regardless.
        if (CustomRegistry.getInstance().packSender.getState(player) != PackDownloadState.NONE) {
            if (Main.config.getBoolean("resource-pack.protect-player.black-screen")) {
                if (this.fakeBlocksByPlayer.containsKey(player)) {
                    for (final Block block : (List<Block>) this.fakeBlocksByPlayer.get(player)) {
                        // Resends each block's current server data, replacing the fake black block
                        // on this client.
                        player.sendBlockChange(block.getLocation(), block.getBlockData());
                    }
                    this.fakeBlocksByPlayer.remove(player);
                }
                if (!this.blindedPlayers.contains(player)) {
                    player.removePotionEffect(PotionEffectType.BLINDNESS);
                }
            }
            if (Main.config.getBoolean("resource-pack.title.enabled")) {
                // A space title with zero timings replaces the long apply title.
                player.sendTitle(" ", "", 0, 0, 0);
            }
        }
        if (Main.config.getBoolean("resource-pack.protect-player.hide-hud")) {
            HudVisibility.instance.showHud(player);
        }
        if (this.lockStands.containsKey(player)) {
            final ArmorStand stand = (ArmorStand) this.lockStands.get(player);
            if (stand != null && stand.isValid()) {
                stand.removePassenger(player);
                stand.remove();
                final Location location = player.getLocation();
                // 0.800000011920929 is float 0.8 widened to double, so a player at y 64.0 is moved
                // to about 64.8 after dismounting.
                location.setY(location.getY() + 0.800000011920929);
                player.teleport(location);
            }
        }
        // Removing these entries ends damage and move cancelling for this player.
        this.protectedPlayers.remove(player);
        this.blindedPlayers.remove(player);
        this.movementCancelled.remove(player);
        this.lockStands.remove(player);
    }
    
    @EventHandler(ignoreCancelled = true)
    private void onEntityDamage(final EntityDamageEvent e) {
        if (e.getEntity().getType() != EntityType.PLAYER) {
            return;
        }
        if (!this.protectedPlayers.contains(e.getEntity())) {
            return;
        }
        e.setCancelled(true);
    }
    
    @EventHandler(ignoreCancelled = true)
    private void onPlayerMove(final PlayerMoveEvent e) {
        if (!this.movementCancelled.contains(e.getPlayer())) {
            return;
        }
        e.setCancelled(true);
    }
    
    /**
     * Quit and death both end protection, removing the player's stand and set entries.
     */
    @EventHandler
    private void onPlayerQuit(final PlayerQuitEvent e) {
        this.unprotectPlayer(e.getPlayer());
    }
    
    @EventHandler
    private void onPlayerDeath(final PlayerDeathEvent e) {
        this.unprotectPlayer(e.getEntity());
    }
    
    public boolean isProtected(final Player player) {
        return this.protectedPlayers.contains(player);
    }
    
    static {
        // Runs once at class load, before any instance sends the block.
        blackBlockData = Material.BLACK_CONCRETE.createBlockData();
    }
}
