/*
 * Reads each "mob" behaviour item's replace_mobs_spawn entries into MobSpawnRule objects grouped
 * by the vanilla EntityType they replace. On each creature spawn that isn't cancelled, it applies
 * the first matching rule for that type. MythicSpawnListener reads the same map and is created
 * here only when MythicMobs is enabled. loadMobRules adds to the map without clearing it, so rules
 * from earlier calls stay.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.plugin.Plugin;

public class MobSpawnManager implements CustomListener {
   /**
    * Maps an EntityType to a List of MobSpawnRule, kept in config order.
    */
   private final HashMap rulesByType = new HashMap();

   public MobSpawnManager(Plugin plugin) {
      EventRegistry.register(this, plugin);
      if (Main.mythicMobsEnabled) {
         new MythicSpawnListener(plugin, this);
      }

   }

   public HashMap getRulesByType() {
      return this.rulesByType;
   }

   public void loadMobRules() {
      List ourMobs = CustomRegistry.getInstance().getItemsWithBehaviour("mob");
      if (ourMobs != null) {
         Iterator mobsIterator = ourMobs.iterator();

         while(mobsIterator.hasNext()) {
            CustomItem item = (CustomItem)mobsIterator.next();
            if (item.getConfig().get(item.getPath() + ".behaviours") == null) {
               // The return ends the whole load, so later items in the list get no rules.
               return;
            }

            String itemBehavioursPath = item.getPath() + ".behaviours.mob";
            ConfigurationSection section = item.getConfig().getSection(itemBehavioursPath + ".replace_mobs_spawn");
            if (section != null) {
               MobBehaviour mobBehaviour = (MobBehaviour)item.properties.get("mob");
               Iterator keysIterator = section.getKeys(false).iterator();

               while(keysIterator.hasNext()) {
                  String key = (String)keysIterator.next();
                  // type has no fallback, and valueOf throws on a missing or unknown name. The
                  // other fields fall back to reason NATURAL, chance 100.0, time ANY to ANY,
                  // height 0 to -1 and sky light 0 to -1.
                  EntityType spawnType = EntityType.valueOf(section.getString(key + ".type"));
                  MobSpawnRule rule = new MobSpawnRule(item, mobBehaviour, spawnType, SpawnReason.valueOf(section.getString(key + ".reason", "NATURAL")), section.getDouble(key + ".chance", 100.0D), TimeOfDay.valueOf(section.getString(key + ".time.start", "ANY")), TimeOfDay.valueOf(section.getString(key + ".time.end", "ANY")), section.getInt(key + ".min_height", 0), section.getInt(key + ".max_height", -1), section.getInt(key + ".min_sky_light", 0), section.getInt(key + ".max_sky_light", -1));
                  rule.setSpawnAnother(section.getBoolean(key + ".spawn_another", false));
                  rule.setMythicMobName(section.getString(key + ".replace_mythicmob.name", null));
                  rule.setAlwaysReplaceMythicMob(section.getBoolean(key + ".replace_mythicmob.always", false));
                  List biomes;
                  if (section.contains(key + ".biomes")) {
                     biomes = section.getStringList(key + ".biomes");
                     Iterator biomesIterator = biomes.iterator();

                     while(biomesIterator.hasNext()) {
                        String biome = (String)biomesIterator.next();
                        // Names are upper-cased, and names that BlockUtils.isBiome rejects are
                        // skipped without notice.
                        if (BlockUtils.isBiome(biome.toUpperCase())) {
                           rule.addBiome(Biome.valueOf(biome.toUpperCase()));
                        }
                     }
                  }

                  if (!this.rulesByType.containsKey(spawnType)) {
                     this.rulesByType.put(spawnType, new ArrayList());
                  }

                  ((List)this.rulesByType.get(spawnType)).add(rule);
                  // Rules naming a mythic mob are also handed to the item's MobBehaviour.
                  if (rule.getMythicMobName() != null) {
                     mobBehaviour.addReplacementRule(rule);
                  }
               }
            }
         }

      }
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   void onCreatureSpawn(CreatureSpawnEvent event) {
      // Runs at MONITOR and ignores cancelled events, so it sees the final spawn outcome.
      List rules = (List)this.rulesByType.get(event.getEntityType());
      if (rules != null) {
         Iterator rulesIterator = rules.iterator();

         while(rulesIterator.hasNext()) {
            MobSpawnRule rule = (MobSpawnRule)rulesIterator.next();
            if (!rule.matches(event)) {
               continue;
            }

            // At most one rule is applied per spawn, as for MythicMobs spawns.
            rule.apply(event.getEntity());
            return;
         }

      }
   }
}
