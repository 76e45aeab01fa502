/*
 * Holds one player's ordered HUD elements, and the triggers among them, and lays them out with
 * pixel offsets. It turns them into action bar text sent through HudTasks. Elements are indexed by
 * namespaced ID, while findTrigger searches by data key. Each element's visibility is set either
 * from the player's world or from HudRestrictions.
 */
package ia.listeners;

import dev.lone.itemsadder.HudRestrictions;

import ia.nms.actionbar.HudTasks;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class PlayerHud {
   final Player player;
   /**
    * Copy-on-write lists let the repeating tasks iterate while elements are being added.
    */
   public final List<HudElement> items = new CopyOnWriteArrayList<>();
   public final List<HudTrigger> triggers = new CopyOnWriteArrayList<>();
   public final HashMap<String, HudElement> itemsById = new HashMap<>();
   public final HashMap<String, HudTrigger> triggersById = new HashMap<>();
   private String lastText;
   private Object cachedComponent;

   public PlayerHud(Player player) {
      this.player = player;
   }

   public HudElement getItem(String id) {
      return this.itemsById.get(id);
   }

   public HudTrigger getTrigger(String id) {
      return this.triggersById.get(id);
   }

   public void addItem(HudElement element) {
      this.items.add(element);
      // A repeated namespaced ID replaces the map entry, but both elements stay in the lists.
      this.itemsById.put(element.getNamespacedID(), element);
      if (element instanceof HudTrigger) {
         this.triggers.add((HudTrigger)element);
         this.triggersById.put(element.getNamespacedID(), (HudTrigger)element);
      }

   }

   public void recalculateOffsets() {
      if (this.items.size() > 1) {
         // Each element after the first gets minus the sum of all earlier widths: widths 10, 6 and
         // 8 give offsets -10 and -16 to the second and third elements, and the first keeps its
         // own.
         for(int i = 1; i < this.items.size(); ++i) {
            int offset = 0;

            for(int prev = 0; prev < i; ++prev) {
               offset -= this.items.get(prev).getWidth();
            }

            this.items.get(i).setOffset(offset);
         }
      }

   }

   public String buildText() {
      StringBuilder builder = new StringBuilder();
      for(HudElement item : this.items) {
         if (item.isShownTo(this.player)) {
            builder.append(item.getText());
         } else {
            builder.append(item.getHiddenText());
         }
      }

      return HudText.applyOffset(builder.toString(), this.getWidth());
   }

   public int getWidth() {
      float totalWidth = 0.0F;

      for(HudElement item : this.items) {
         totalWidth += item.getWidth();
      }

      // The cast comes before the division: a total of 25.5 becomes 25, then 12.
      return (int)totalWidth / 2;
   }

   public void updateActionBar() {
      String toSend = this.buildText();
      // Empty or single-space text is never sent, and the cache is left as it was.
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
      // Only the first component from the legacy parse is returned.
      return TextComponent.fromLegacyText(this.buildText())[0];
   }

   public void refreshVisibility() {
      for(HudElement item : this.items) {
         item.setVisible(item.isAllowedIn(this.player.getWorld()));
      }

   }

   public void refreshItemsAdderVisibility() {
      for(HudElement item : this.items) {
         item.setVisible(HudRestrictions.isVisible(this.player, item));
      }

   }

   public HudTrigger findTrigger(String requestedNamespacedID) {
      for(HudTrigger trigger : this.triggers) {
         if (trigger.getDataKey().equals(requestedNamespacedID)) {
            return trigger;
         }
      }

      return null;
   }
}
