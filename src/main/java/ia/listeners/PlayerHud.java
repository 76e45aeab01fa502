package ia.listeners;

import dev.lone.itemsadder.HudRestrictions;

import ia.nms.actionbar.HudTasks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * One player's HUD: ordered elements rendered left to right into a single action bar string. The
 * lists are copy-on-write so iterating tasks never see concurrent modification errors.
 */
public class PlayerHud {
   final Player player;
   public final List items = new CopyOnWriteArrayList();
   public final List triggers = new CopyOnWriteArrayList();
   /**
    * Adding the same id twice keeps both entries in the list but only the last one in the map.
    */
   public final HashMap itemsById = new HashMap();
   public final HashMap triggersById = new HashMap();
   private String lastText;
   private Object cachedComponent;

   public PlayerHud(Player player) {
      this.player = player;
   }

   public aO getItem(String id) {
      return (aO)this.itemsById.get(id);
   }

   public aQ getTrigger(String id) {
      return (aQ)this.triggersById.get(id);
   }

   public void addItem(aO element) {
      this.items.add(element);
      this.itemsById.put(element.getNamespacedID(), element);
      if (element instanceof aQ) {
         this.triggers.add((aQ)element);
         this.triggersById.put(element.getNamespacedID(), (aQ)element);
      }

   }

   /**
    * Each element after the first gets minus the sum of all earlier widths. Widths 10, 6, 4 give
    * offsets -10 and -16 to the second and third. The first keeps its own offset.
    */
   public void recalculateOffsets() {
      if (this.items.size() > 1) {
         for(int i = 1; i < this.items.size(); ++i) {
            int offset = 0;

            for(int prev = 0; prev < i; ++prev) {
               offset -= ((aO)this.items.get(prev)).getWidth();
            }

            ((aO)this.items.get(i)).setOffset(offset);
         }
      }

   }

   public String buildText() {
      StringBuilder builder = new StringBuilder();
      Iterator itemsIterator = this.items.iterator();

      while(itemsIterator.hasNext()) {
         aO item = (aO)itemsIterator.next();
         if (item.isShownTo(this.player)) {
            builder.append(item.getText());
         } else {
            builder.append(item.getHiddenText());
         }
      }

      // The combined text is shifted by half the total width.
      return new StringBuilder(HudText.applyOffset(builder.toString(), this.getWidth())).toString();
   }

   public int getWidth() {
      float totalWidth = 0.0F;

      aO item;
      for(Iterator itemsIterator = this.items.iterator(); itemsIterator.hasNext(); totalWidth += (float)item.getWidth()) {
         item = (aO)itemsIterator.next();
      }

      // The cast binds before the division, so the total is truncated and then integer-halved. For
      // example, 7.9 becomes 3.
      return (int)totalWidth / 2;
   }

   public void updateActionBar() {
      String toSend = this.buildText();
      // Empty text or a single space is never sent.
      if (toSend != null && toSend.length() != 0 && !toSend.equals(" ")) {
         // Reuses the already built component while the text is unchanged
         if (toSend.equals(this.lastText)) {
            HudTasks.sendActionBar(this.player, this.cachedComponent);
         } else {
            this.lastText = toSend;
            this.cachedComponent = HudTasks.buildActionBar(toSend);
            HudTasks.sendActionBar(this.player, this.cachedComponent);
         }
      }

   }

   public void clearActionBar() {
      HudTasks.clearActionBar(this.player);
   }

   public BaseComponent toComponent() {
      // Only the first converted component is returned.
      return TextComponent.fromLegacyText(this.buildText())[0];
   }

   public void refreshVisibility() {
      Iterator itemsIterator = this.items.iterator();

      while(itemsIterator.hasNext()) {
         aO item = (aO)itemsIterator.next();
         // This and refreshItemsAdderVisibility overwrite the same flag, so whichever runs last
         // wins.
         item.setVisible(item.isAllowedIn(this.player.getWorld()));
      }

   }

   public void refreshItemsAdderVisibility() {
      Iterator itemsIterator = this.items.iterator();

      while(itemsIterator.hasNext()) {
         aO item = (aO)itemsIterator.next();
         item.setVisible(HudRestrictions.isVisible(this.player, item));
      }

   }

   /**
    * Matches on the data key, not the namespaced id used by triggersById. Returns the first match
    * in insertion order, or null.
    */
   public aQ findTrigger(String requestedNamespacedID) {
      Iterator triggersIterator = this.triggers.iterator();

      aQ trigger;
      do {
         if (!triggersIterator.hasNext()) {
            return null;
         }

         trigger = (aQ)triggersIterator.next();
      } while(!trigger.getDataKey().equals(requestedNamespacedID));

      return trigger;
   }
}
