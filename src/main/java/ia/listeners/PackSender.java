package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent.Status;

/**
 * With "resource-pack.hosting: external-host" in config.yml, sends the pack at
 * resource-pack.external-host.url to each player who joins and keeps them protected from the send
 * until their client reports the pack loaded, declined or failed.
 */
public class PackSender implements CustomListener {
    final Map<Player, PackDownloadState> states = new WeakHashMap<>();
    final ResourcePackProtector protector = new ResourcePackProtector();

    PackSender() {
        EventRegistry.register(this, Main.getInstance());
    }

    public PackDownloadState getState(Player player) {
        return this.states.getOrDefault(player, PackDownloadState.NONE);
    }

    @EventHandler
    void onJoin(PlayerJoinEvent event) {
        if (HostMode.EXTERNAL.getStr().equals(Main.config.getString("resource-pack.hosting"))) {
            this.states.put(event.getPlayer(), PackDownloadState.SERVER_SENT);
            this.protector.protectPlayer(event.getPlayer());
            event.getPlayer().setResourcePack(Main.config.getString("resource-pack.external-host.url"));
        }
    }

    /**
     * Only players this sender sent the pack to are followed.
     */
    @EventHandler
    void onStatus(PlayerResourcePackStatusEvent event) {
        if (this.getState(event.getPlayer()) == PackDownloadState.NONE) return;
        if (event.getStatus() == Status.ACCEPTED) {
            this.states.put(event.getPlayer(), PackDownloadState.PLAYER_DOWNLOADING);
        } else {
            this.protector.unprotectPlayer(event.getPlayer());
            this.states.remove(event.getPlayer());
        }
    }
}
