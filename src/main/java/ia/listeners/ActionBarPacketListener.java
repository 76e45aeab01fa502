/*
 * Watches outgoing title packets, and only those whose action is ACTIONBAR, so that the plugin's
 * own HUD bar and other action bar messages don't overwrite each other. A message carrying the HUD
 * marker is cancelled while another message was stamped less than 1700 ms ago. Any other action
 * bar message records a new stamp through HudManager.markShown. The text is read as a JSON chat
 * component when one is present, otherwise as a BungeeCord component array taken from a raw packet
 * field.
 */
package ia.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import ia.nms.proxy.ProxyFactory;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.plugin.Plugin;

class ActionBarPacketListener extends PacketAdapter {
   final HudManager hud;

   ActionBarPacketListener(HudManager hudManager, Plugin plugin, ListenerPriority priority, PacketType... packets) {
      super(plugin, priority, packets);
      this.hud = hudManager;
   }

   // Hides the HUD for a while when another action bar message is sent
   public void onPacketSending(PacketEvent event) {
      PacketContainer packet = event.getPacket();
      // Every other title action, such as a title or subtitle, passes without being checked.
      if (packet.getTitleActions().read(0) == EnumWrappers.TitleAction.ACTIONBAR) {
         WrappedChatComponent wrapper = (WrappedChatComponent)packet.getChatComponents().readSafely(0);
         if (wrapper != null) {
            if (this.hud.isHudText(wrapper.getJson())) {
               if (this.hud.recentlyShown(event.getPlayer())) {
                  event.setCancelled(true);
               }
            } else {
               this.hud.markShown(event.getPlayer());
            }
         } else {
            // The raw field index is 6 when ProxyFactory.shiftedTitleFields is set and 5
            // otherwise, and only the first component of the array is checked for the HUD marker.
            BaseComponent[] components = (BaseComponent[])event.getPacket().getModifier().read(ProxyFactory.shiftedTitleFields ? 6 : 5);
            if (this.hud.isHudComponent(components[0])) {
               if (this.hud.recentlyShown(event.getPlayer())) {
                  event.setCancelled(true);
               }
            } else {
               this.hud.markShown(event.getPlayer());
            }
         }

      }
   }
}
