/*
 * Every interval ticks outside creative mode, compares a trigger's stored value with a threshold
 * and applies a potion effect to the player when the comparison holds. The counter resets at each
 * interval whether or not the comparison holds.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class ValueThresholdEffect implements ValueOverTimeAction, Cloneable {
   public final int interval;
   public final PotionEffectAction effect;
   public final float threshold;
   protected int ticksElapsed = 0;
   final Comparison comparison;

   public ValueThresholdEffect(int interval, float threshold, PotionEffectAction effect, Comparison comparison) {
      this.interval = interval;
      this.threshold = threshold;
      this.effect = effect;
      this.comparison = comparison;
   }

   /**
    * The clone is shallow, so copies share effect and comparison and only ticksElapsed is per
    * copy.
    */
   public ValueThresholdEffect copy() {
      try {
         return (ValueThresholdEffect)super.clone();
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public void tick(HudTrigger trigger, Player player, int elapsed) {
      if (player.getGameMode() != GameMode.CREATIVE) {
         this.ticksElapsed += elapsed;
         if (this.ticksElapsed >= this.interval) {
            this.ticksElapsed = 0;
            // A missing value falls back to the trigger's min. Example: MORE with a threshold of 5
            // does nothing at a value of 5 and applies the effect at 6.
            float currentValue = CustomRegistry.getInstance().playerData.getValue(player, trigger.getDataKey(), trigger.getMinValue());
            switch(this.comparison) {
            case EQUAL:
               if (currentValue != this.threshold) {
                  return;
               }
               break;
            case LESS:
               if (!(currentValue < this.threshold)) {
                  return;
               }
               break;
            case MORE:
               if (!(currentValue > this.threshold)) {
                  return;
               }
               break;
            case LESS_EQUAL:
               if (!(currentValue <= this.threshold)) {
                  return;
               }
               break;
            case MORE_EQUAL:
               if (!(currentValue >= this.threshold)) {
                  return;
               }
            }

            // A comparison matched by no case, and MORE_EQUAL when it holds, both reach this call.
            this.effect.apply(null, null, null, player);
            if (Main.config.getBoolean("debug.huds.log-triggers")) {
               ConsoleLogger.info("PotionEffectPlayerByValueOverTime " + this.effect.effectType.getName());
            }
         }

      }
   }

   @Override
   public Object clone() {
      return this.copy();
   }
}
