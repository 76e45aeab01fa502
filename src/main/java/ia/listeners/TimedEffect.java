/*
 * Every interval ticks, changes a trigger's stored value by a fixed amount. This holds only while
 * the player isn't in creative, the trigger is allowed in the player's world and, when both light
 * bounds are set, sky light at the player's block is within them. Each change is followed by an
 * action bar resend.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class TimedEffect implements OverTimeAction, Cloneable {
   public final int interval;
   public final float amount;
   public final int minLight;
   public final int maxLight;
   /**
    * Shallow cloning in copy gives each copy its own counter.
    */
   protected int ticksElapsed = 0;

   public TimedEffect(int interval, float amount, int minLight, int maxLight) {
      this.interval = interval;
      this.amount = amount;
      this.minLight = minLight;
      this.maxLight = maxLight;
   }

   public TimedEffect copy() {
      try {
         return (TimedEffect)super.clone();
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public void tick(HudTrigger trigger, Player player, int elapsed) {
      if (this.passesChecks(trigger, player, elapsed)) {
         this.applyEffect(trigger, player, elapsed);
      }

   }

   boolean passesChecks(HudTrigger trigger, Player player, int elapsed) {
      if (player.getGameMode() == GameMode.CREATIVE) {
         return false;
      } else if (!trigger.isAllowedIn(player.getWorld())) {
         return false;
      } else {
         // Creative mode and world checks return before the counter grows. Example: with an
         // interval of 20 and calls of 5, the fourth call passes, and the counter resets even if
         // the light check then fails.
         this.ticksElapsed += elapsed;
         if (this.ticksElapsed < this.interval) {
            return false;
         } else {
            this.ticksElapsed = 0;
            if (this.minLight != -1 && this.maxLight != -1) {
               return player.getLocation().getBlock().getLightFromSky() >= this.minLight && player.getLocation().getBlock().getLightFromSky() <= this.maxLight;
            } else {
               return true;
            }
         }
      }
   }

   void applyEffect(HudTrigger trigger, Player player, int elapsed) {
      float currentValue = CustomRegistry.getInstance().playerData.getValue(player, trigger.getDataKey(), trigger.getMinValue());
      if (this.amount > 0.0F) {
         // A positive amount that would pass the max resets the value to min, unless it already
         // equals max, where it stays. Example: min 0, max 10, amount 3: a value of 9 becomes 0,
         // and 10 stays 10.
         if (currentValue + this.amount > trigger.getMaxValue()) {
            if (currentValue != trigger.getMaxValue()) {
               trigger.setValue(trigger.getMinValue(), player);
            }
         } else {
            trigger.setValue(currentValue + this.amount, player);
         }
      } else if (currentValue + this.amount < trigger.getMinValue()) {
         // A negative amount that would drop below min sets the value to min only when the current
         // value is above zero; otherwise the value is unchanged.
         if (currentValue > 0.0F) {
            trigger.setValue(trigger.getMinValue(), player);
         }
      } else {
         trigger.setValue(currentValue + this.amount, player);
      }

      // The resend happens even when no value changed.
      CustomRegistry.getInstance().hudManager.updateActionBar(player);
      if (Main.config.getBoolean("debug.huds.log-triggers")) {
         ConsoleLogger.info("GenericOverTime " + this.amount);
      }

   }

   @Override
   public Object clone() {
      return this.copy();
   }
}
