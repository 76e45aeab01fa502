/*
 * Keeps custom items with the "keep_on_death" property through death. At death they are taken out
 * of the drop list, and at respawn they are given back. The keptItems map is the only state shared
 * between the two handlers, so a death must come before the matching respawn for items to return.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class KeepOnDeathListener implements CustomListener {

    /**
     * The map is keyed by player UUID and holds the stacks pulled from the drops, from death until
     * respawn.
     */
    HashMap<UUID, List<ItemStack>> keptItems = new HashMap<>();

    public KeepOnDeathListener(Plugin plugin, CustomRegistry manager) {
        EventRegistry.register(this, plugin);
    }

    /**
     * LOWEST priority removes kept items before later handlers see the drop list.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private void onPlayerDeath(PlayerDeathEvent event) {
        final CustomRegistry customRegistry = CustomRegistry.getInstance();
        Player player = event.getEntity();

        // Any list left from an earlier death without a respawn is discarded, so only this death's
        // items come back.
        keptItems.remove(player.getUniqueId());

        Iterator<ItemStack> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            final ItemStack drop = iterator.next();
            final CustomItem customItem = customRegistry.getCustomItem(drop);
            if (customItem == null) continue;
            if (customItem.properties.has("keep_on_death")) {
                iterator.remove();
                // The list is created on the first kept item, so a player with none gets no entry.
                List<ItemStack> list = keptItems.computeIfAbsent(player.getUniqueId(), uuid -> new ArrayList<>());
                list.add(drop);
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        List<ItemStack> items = keptItems.get(player.getUniqueId());
        if (items != null) {
            Iterator<ItemStack> iterator = items.iterator();
            while (iterator.hasNext()) {
                // Stacks that the inventory already contains are dropped from the list so they are
                // not given twice.
                if (player.getInventory().contains(iterator.next())) {
                    iterator.remove();
                }
            }

            iterator = items.iterator();
            while (iterator.hasNext()) {
                ItemStack itemStack = iterator.next();
                iterator.remove();
                ItemUtils.giveItem(player, itemStack);
            }
        }
        // The entry is removed even when it was absent or is already emptied.
        keptItems.remove(player.getUniqueId());
    }
}
