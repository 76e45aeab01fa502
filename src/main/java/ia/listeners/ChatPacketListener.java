package ia.listeners;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import net.md_5.bungee.api.chat.BaseComponent;

/**
 * Watches chat packets, which carry action bars from 1.17 on: like ActionBarPacketListener, it
 * drops the HUD within 1700 ms of another action bar and records the time of every other one.
 */
class ChatPacketListener extends PacketAdapter {
    final HudManager hud;

    ChatPacketListener(HudManager hudManager, AdapterParameteters params) {
        super(params);
        this.hud = hudManager;
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        PacketContainer packet = event.getPacket();
        if (packet.getChatTypes().read(0) == EnumWrappers.ChatType.GAME_INFO) {
            WrappedChatComponent wrapper = packet.getChatComponents().readSafely(0);
            if (wrapper != null ? this.hud.isHudText(wrapper.getJson()) : this.hud.isHudComponent(packet.getSpecificModifier(BaseComponent[].class).read(0)[0])) {
                if (this.hud.recentlyShown(event.getPlayer())) {
                    event.setCancelled(true);
                }
            } else {
                this.hud.markShown(event.getPlayer());
            }
        }
    }
}
