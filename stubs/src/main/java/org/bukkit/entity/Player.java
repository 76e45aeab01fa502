// Stand-in for the Bukkit API (Player): only the members this project calls. Records what the player was shown.
package org.bukkit.entity;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.*;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import standin.Packets;

public class Player extends HumanEntity implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>(), actionBars = new CopyOnWriteArrayList<>();
    public final List<String[]> titles = new CopyOnWriteArrayList<>();
    public final Map<Location, BlockData> blockChanges = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> sounds = new CopyOnWriteArrayList<>(), particles = new CopyOnWriteArrayList<>();
    public final List<Object> sentPackets = new CopyOnWriteArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private final Spigot spigot = new Spigot();
    private boolean sneaking;
    private String resourcePack;

    public Player(String name, UUID uuid, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.uuid = uuid;
    }

    /**
     * Always false here, whereas Bukkit reports whether the player is an operator.
     */
    public boolean isOp() { return false; }
    /**
     * Only names added through addPermission count, whereas Bukkit also grants operators, and
     * permissions whose default is true, without any explicit grant.
     */
    public boolean hasPermission(String perm) { return permissions.contains(perm); }
    public void addPermission(String perm) { permissions.add(perm); }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean b) { sneaking = b; }
    /**
     * Fixed at zero, whereas Bukkit returns the player's measured latency.
     */
    public int getPing() { return 0; }
    public String getResourcePack() { return resourcePack; }
    public void setResourcePack(String url) { resourcePack = url; }
    /**
     * Does nothing here, whereas Bukkit resends the whole inventory to the client.
     */
    public void updateInventory() {}
    public Spigot spigot() { return spigot; }

    public void sendMessage(String message) {
        if (Packets.hook.send(this, "CHAT", ChatMessageType.SYSTEM, TextComponent.fromLegacyText(message))) messages.add(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        boolean t = title != null && Packets.hook.send(this, "TITLE", "TITLE", TextComponent.fromLegacyText(title));
        boolean s = subtitle != null && Packets.hook.send(this, "TITLE", "SUBTITLE", TextComponent.fromLegacyText(subtitle));
        if (t || s) titles.add(new String[]{t ? title : null, s ? subtitle : null});
    }

    public void sendBlockChange(Location l, BlockData data) {
        blockChanges.put(new Location(l.getWorld(), l.getBlockX(), l.getBlockY(), l.getBlockZ()), data.clone());
    }

    public void playSound(Location l, Sound s, SoundCategory c, float volume, float pitch) { playSound(l, s.getKey().toString(), c, volume, pitch); }
    public void playSound(Location l, String s, float volume, float pitch) { playSound(l, s, SoundCategory.MASTER, volume, pitch); }
    public void playSound(Location l, String s, SoundCategory c, float volume, float pitch) { sounds.add("play:" + s); }
    public void stopSound(String s) { sounds.add("stop:" + s); }
    public void stopSound(String s, SoundCategory c) { stopSound(s); }
    public void playNote(Location l, Instrument i, Note n) { sounds.add("note:" + i + ":" + n.getId()); }
    public void spawnParticle(Particle p, Location l, int count) { spawnParticle(p, l.getX(), l.getY(), l.getZ(), count); }
    public void spawnParticle(Particle p, double x, double y, double z, int count) { particles.add(p + "@" + x + "," + y + "," + z); }

    @Override public void setGameMode(GameMode mode) {
        if (mode == getGameMode()) return;
        PlayerGameModeChangeEvent e = new PlayerGameModeChangeEvent(this, mode);
        Bukkit.getPluginManager().callEvent(e);
        if (!e.isCancelled()) super.setGameMode(mode);
    }

    @Override public boolean teleport(Location to) {
        World from = getWorld();
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone());
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) return false;
        super.teleport(e.getTo());
        if (from != getWorld()) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    public class Spigot {
        /** Before 1.17 (v1_16_R3) an action bar travels as a TITLE packet, from 1.17 as a CHAT packet. */
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toLegacyText(components);
            if (type != ChatMessageType.ACTION_BAR) {
                if (Packets.hook.send(Player.this, "CHAT", type, components)) messages.add(text);
            } else if ("v1_16_R3".equals(Bukkit.getServer().getNmsVersion())
                    ? Packets.hook.send(Player.this, "TITLE", "ACTIONBAR", components)
                    : Packets.hook.send(Player.this, "CHAT", ChatMessageType.ACTION_BAR, components)) actionBars.add(text);
        }
    }
}
