/*
 * Keeps one PlayerHud per player, built from per-player copies of the registry's HudTrigger
 * elements, and drives them with two repeating tasks. Every 5 ticks, triggers tick over time and
 * refresh. Every 20 ticks, visibility is recomputed, trigger effects tick and the action bar is
 * resent. The packet listeners share actionBarTimes with this class, so the periodic resend pauses
 * for 1700 ms after a foreign action bar message. Bukkit events rebuild HUDs, recalculate their
 * offsets or recheck their visibility. init loads data for players already online, registers
 * events, starts the tasks and adds the packet listeners.
 */
package ia.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play.Server;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.injector.GamePhase;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;
import dev.lone.itemsadder.HudRestrictions;
import dev.lone.itemsadder.RestrictionType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.WeakHashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class HudManager implements CustomListener {
   final Plugin plugin;
   final CustomRegistry manager;
   final ProtocolManager protocolManager;
   PacketListener titleListener = null;
   PacketListener chatListener;
   /**
    * Weak keys don't keep Player objects alive, and onQuit also removes the HUD explicitly.
    */
   public final WeakHashMap<Player, PlayerHud> playerHuds = new WeakHashMap<>();
   /**
    * Holds System.currentTimeMillis stamps written by markShown and read by recentlyShown and the
    * visual task.
    */
   public final WeakHashMap<Player, Long> actionBarTimes = new WeakHashMap<>();
   BukkitTask updateTask;
   BukkitTask visualTask;

   public HudManager(Plugin plugin, CustomRegistry manager) {
      this.plugin = plugin;
      this.manager = manager;
      this.protocolManager = ProtocolLibrary.getProtocolManager();
   }

   public void init() {
      // Keeps retrying until the data of every online player has been loaded
      Bukkit.getServer().getScheduler().runTaskAsynchronously(this.plugin, () -> {
         // The copy lets the iterator remove players without touching the server's own collection.
         List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());

         // A player leaves the list once their HUD is handed to the main thread. Until data is
         // loaded, load is requested again on every pass.
         while(onlinePlayers.size() != 0) {
            ListIterator<Player> i = onlinePlayers.listIterator();

            while(i.hasNext()) {
               Player player = i.next();
               if (this.manager.playerData.isLoaded(player)) {
                  // The HUD is built on the main thread, not on this async task.
                  Bukkit.getServer().getScheduler().runTask(this.plugin, () -> {
                     this.createHud(player);
                     if (this.playerHuds.containsKey(player)) {
                        this.playerHuds.get(player).refreshVisibility();
                     }
                  });

                  i.remove();
               } else {
                  this.manager.playerData.load(player);
               }
            }
         }

      });
      // These steps don't wait for the async loading, and until a player's HUD exists the tasks
      // skip that player through their containsKey checks.
      EventRegistry.register(this, this.plugin);
      this.startTasks();
      this.registerPacketListeners();
   }

   /**
    * Replaces any existing HUD for the player. Registry elements are copied per player so their
    * state is not shared. Only the HudTrigger copies are added.
    */
   private void createHud(Player player) {
      PlayerHud hud = new PlayerHud(player);
      this.playerHuds.put(player, hud);
      for(HudElement element : this.manager.hudRegistry.elements.values()) {
         HudElement copied = element.copy();
         if (copied instanceof HudTrigger) {
            HudTrigger trigger = (HudTrigger)copied;
            // A value missing from player data is seeded with the trigger's default; otherwise the
            // stored value is pushed into the trigger for this player.
            if (!this.manager.playerData.hasValue(player, trigger.getDataKey())) {
               this.manager.playerData.setValue(player, trigger.getDataKey(), trigger.getDefaultValue());
            } else {
               trigger.setValue(this.manager.playerData.getValue(player, trigger.getDataKey(), trigger.getDefaultValue()), player);
            }

            hud.addItem(trigger);
         }
      }

      // Offsets depend on insertion order and widths, so they are computed once all triggers are
      // added.
      hud.recalculateOffsets();
   }

   void startTasks() {
      // The same number is passed as the elapsed tick count, so effect intervals are counted in
      // real ticks.
      int UPDATE_PERIOD_TICKS = 5;
      this.updateTask = Scheduler.runTimer((run) -> {
         for(Player player : Bukkit.getOnlinePlayers()) {
            if (this.playerHuds.containsKey(player) && this.manager.playerData.isLoaded(player)) {
               for(HudTrigger trigger : this.playerHuds.get(player).triggers) {
                  trigger.tickOverTime(player, UPDATE_PERIOD_TICKS);
                  trigger.refresh(player);
               }
            }
         }

      }, 0L, UPDATE_PERIOD_TICKS);
      int VISUAL_UPDATE_PERIOD_TICKS = 20;
      this.visualTask = Bukkit.getServer().getScheduler().runTaskTimer(this.plugin, () -> {
         // While the compat pause source reports paused, the whole pass is skipped, including
         // action bar sends.
         if (this.manager.compat.pauseSource == null || !this.manager.compat.pauseSource.isPaused()) {
            for(Player player : Bukkit.getOnlinePlayers()) {
               if (this.playerHuds.containsKey(player) && this.manager.playerData.isLoaded(player)) {
                  PlayerHud hud = this.playerHuds.get(player);
                  hud.refreshItemsAdderVisibility();
                  if (!HudRestrictions.isRestricted(player, RestrictionType.TRIGGERS)) {
                     for(HudTrigger trigger : hud.triggers) {
                        if (!HudRestrictions.isTriggerRestricted(player, trigger, RestrictionType.TRIGGERS)) {
                           // Passes this task's own period.
                           trigger.tickTriggers(player, VISUAL_UPDATE_PERIOD_TICKS);
                        }
                     }
                  }
               }

               // Another plugin's action bar message was shown recently
               if (this.actionBarTimes.containsKey(player)) {
                  // Example: a foreign message stamped at time t makes this pass skip the player
                  // at t+1000 ms; at t+1800 ms the stamp is removed and the bar is resent. At
                  // exactly 1700 ms this check still skips, although recentlyShown already returns
                  // false.
                  if (System.currentTimeMillis() - this.actionBarTimes.get(player) <= 1700L) {
                     continue;
                  }

                  this.actionBarTimes.remove(player);
               }

               // Also reached for players without a HUD, and updateActionBar then sends nothing.
               this.updateActionBar(player);
            }
         }
      }, 0L, VISUAL_UPDATE_PERIOD_TICKS);
   }

   public void stopTasks() {
      if (this.updateTask != null) {
         this.updateTask.cancel();
      }

      if (this.visualTask != null) {
         this.visualTask.cancel();
      }

   }

   public boolean isHudComponent(BaseComponent component) {
      // Both checks look for the second entry of HudText.markers, which the packet listeners use
      // to tell this plugin's bar apart from others'.
      return component.toLegacyText().contains(HudText.markers.get(1));
   }

   public boolean isHudText(String text) {
      return text.contains(HudText.markers.get(1));
   }

   private void registerPacketListeners() {
      // From 1.17 onward titleListener stays null, and only the chat listener is added and later
      // removed.
      if (!MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) {
         this.titleListener = new ActionBarPacketListener(this, this.plugin, ListenerPriority.NORMAL, Server.TITLE);
      }

      // The chat listener is server-side, may run asynchronously and only sees packets in the
      // PLAYING phase.
      this.chatListener = new ChatPacketListener(this, PacketAdapter.params().plugin(this.plugin).serverSide().optionAsync().gamePhase(GamePhase.PLAYING).types(new PacketType[]{Server.CHAT}));
      if (this.titleListener != null) {
         this.protocolManager.addPacketListener(this.titleListener);
      }

      this.protocolManager.addPacketListener(this.chatListener);
   }

   public void refreshHud(Player player) {
      PlayerHud hud = this.playerHuds.get(player);
      // Triggers refresh before the resend, so the bar shows current values.
      if (hud != null && this.manager.playerData.isLoaded(player)) {
         for(HudTrigger trigger : hud.triggers) {
            trigger.refresh(player);
         }

         this.updateActionBar(player);
      }

   }

   public void updateActionBar(Player player) {
      // Spectators, and players whose bar the compat blocker currently holds, get nothing sent.
      if (player.getGameMode() != GameMode.SPECTATOR) {
         if (!this.manager.compat.actionBarBlocker.isBlocking(player)) {
            if (this.playerHuds.containsKey(player)) {
               this.playerHuds.get(player).updateActionBar();
            }

         }
      }
   }

   final boolean recentlyShown(Player player) {
      if (!this.actionBarTimes.containsKey(player)) {
         return false;
      } else {
         // The check is strict: a stamp exactly 1700 ms old no longer counts.
         return System.currentTimeMillis() - this.actionBarTimes.get(player) < 1700L;
      }
   }

   final void markShown(Player player) {
      // Called for each non-HUD action bar, so a steady stream of foreign messages keeps the HUD
      // cancelled.
      this.actionBarTimes.put(player, System.currentTimeMillis());
   }

   public boolean canRunCommandTrigger(String namespacedID, Player player) {
      PlayerHud hud = this.playerHuds.get(player);
      if (hud != null) {
         // findTrigger compares the argument with each trigger's data key, not its namespaced ID.
         HudTrigger trigger = hud.findTrigger(namespacedID);
         // True only when the trigger exists and isTriggerRestricted reports false for COMMANDS.
         return trigger != null && !HudRestrictions.isTriggerRestricted(player, trigger, RestrictionType.COMMANDS);
      } else {
         return false;
      }
   }

   @EventHandler(
      priority = EventPriority.LOW
   )
   void onJoin(PlayerJoinEvent event) {
      Player player = event.getPlayer();
      // Load is requested before createHud, which reads and seeds values in player data and
      // replaces any HUD built earlier.
      this.manager.playerData.load(event.getPlayer());
      this.createHud(player);
      if (this.playerHuds.containsKey(player)) {
         this.playerHuds.get(player).refreshVisibility();
      }

   }

   @EventHandler
   void onQuit(PlayerQuitEvent event) {
      Player player = event.getPlayer();
      this.playerHuds.remove(player);
   }

   @EventHandler
   void onPluginDisable(PluginDisableEvent event) {
      // Listeners are removed only when the disabled plugin has this plugin's name.
      if (event.getPlugin().getName().equals(this.plugin.getName())) {
         if (this.titleListener != null) {
            this.protocolManager.removePacketListener(this.titleListener);
         }

         this.protocolManager.removePacketListener(this.chatListener);
      }

   }

   @EventHandler(
      priority = EventPriority.MONITOR
   )
   void onGameModeChange(PlayerGameModeChangeEvent event) {
      // The event fires before the mode changes, so the resend for non-spectator modes waits one
      // tick for updateActionBar's spectator check to see the new mode.
      if (event.getNewGameMode() == GameMode.SPECTATOR) {
         if (this.playerHuds.containsKey(event.getPlayer())) {
            this.playerHuds.get(event.getPlayer()).clearActionBar();
         }
      } else {
         Scheduler.runLater(() -> {
            this.updateActionBar(event.getPlayer());
         }, 1L);
      }

      // Offsets are recalculated one tick later for every mode change, spectator included.
      Scheduler.runLater(() -> {
         if (this.playerHuds.containsKey(event.getPlayer())) {
            this.playerHuds.get(event.getPlayer()).recalculateOffsets();
         }

      }, 1L);
   }

   @EventHandler(
      ignoreCancelled = true
   )
   void onFoodLevelChange(FoodLevelChangeEvent event) {
      if (!EventRegistry.isIgnored(event)) {
         Player player = (Player)event.getEntity();
         PlayerHud hud = this.playerHuds.get(player);
         if (hud != null) {
            // Each trigger's event actions receive the food event, and offsets are recalculated
            // afterwards.
            for(HudTrigger trigger : hud.triggers) {
               for(HudEventAction effect : trigger.getEventActions()) {
                  effect.handle(trigger, player, event);
               }
            }

            if (this.playerHuds.containsKey(player)) {
               this.playerHuds.get(player).recalculateOffsets();
            }

         }
      }
   }

   @EventHandler
   void onRespawn(PlayerRespawnEvent event) {
      Player player = event.getPlayer();
      PlayerHud hud = this.playerHuds.get(player);
      if (hud == null) {
         return;
      }

      // Event actions see the respawn first, then offsets and world visibility are recomputed.
      for(HudTrigger trigger : hud.triggers) {
         for(HudEventAction effect : trigger.getEventActions()) {
            effect.handle(trigger, player, event);
         }
      }

      if (this.playerHuds.containsKey(player)) {
         this.playerHuds.get(player).recalculateOffsets();
         this.playerHuds.get(player).refreshVisibility();
      }

   }

   @EventHandler
   void onWorldChange(PlayerChangedWorldEvent event) {
      Player player = event.getPlayer();
      if (this.playerHuds.containsKey(player)) {
         // Sets the same visible flag that refreshItemsAdderVisibility sets every 20 ticks, so
         // whichever ran last decides.
         this.playerHuds.get(player).refreshVisibility();
      }

   }

   @EventHandler
   void onTeleport(PlayerTeleportEvent event) {
      Player player = event.getPlayer();
      if (this.playerHuds.containsKey(player)) {
         this.playerHuds.get(player).refreshVisibility();
      }

   }
}
