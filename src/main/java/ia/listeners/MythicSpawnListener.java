/*
 * For each MythicMobs spawn, walks the rules listed for the spawned entity's vanilla type in order
 * and applies the first that fits. A rule fits when it is set to always replace and names this
 * mob's internal name, or when its ordinary entity checks pass with the spawn reason taken as
 * CUSTOM.
 */
package ia.listeners;

import io.lumine.mythic.bukkit.events.MythicMobSpawnEvent;

import java.util.Iterator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.plugin.Plugin;

public class MythicSpawnListener implements CustomListener {
   MobSpawnManager spawnManager;

   public MythicSpawnListener(Plugin plugin, MobSpawnManager spawnManager) {
      this.spawnManager = spawnManager;
      EventRegistry.register(this, plugin);
   }

   @EventHandler(
      ignoreCancelled = true,
      priority = EventPriority.MONITOR
   )
   private void onMythicSpawn(MythicMobSpawnEvent event) {
      List rules = (List)this.spawnManager.getRulesByType().get(event.getEntity().getType());
      if (rules != null) {
         Iterator rulesIterator = rules.iterator();

         while(rulesIterator.hasNext()) {
            MobSpawnRule rule = (MobSpawnRule)rulesIterator.next();
            // This check comes first, so an always-replace rule applies even if its other
            // conditions would fail.
            if (rule.isAlwaysReplaceMythicMob() && event.getMobType().getInternalName().equals(rule.getMythicMobName())) {
               rule.apply(event.getEntity());
               return;
            }

            if (rule.matchesEntity(event.getEntity(), SpawnReason.CUSTOM)) {
               rule.apply(event.getEntity());
               return;
            }
         }

      }
   }
}
