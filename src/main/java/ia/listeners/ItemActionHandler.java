/*
 * Writes an item id onto a replacement stack: a stack carrying a different id gets this handler's
 * item id, while one already carrying it gets the passed item's id when replaceExisting is set.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class ItemActionHandler extends EquipHandler {
   public final CustomItem item;
   public final boolean replaceExisting;

   public ItemActionHandler(CustomItem item, boolean replaceExisting) {
      this.item = item;
      this.replaceExisting = replaceExisting;
   }

   @Override
   public void apply(Event event, CustomItem customItem, ItemStack replacement, Player player) {
      if (replacement != null && replacement.getType() != Material.AIR) {
         if (CustomItem.getItemId(replacement) != this.item.getId()) {
            CustomItem.setItemId(replacement, this.item.getId());
         } else if (this.replaceExisting) {
            CustomItem.setItemId(replacement, customItem.getId());
         }
      }
   }
}
