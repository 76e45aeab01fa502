/*
 * Custom items with the "liquid_analyzer" property report the type of liquid at a target block.
 * The target is the block next to the clicked face, or the player's target block when no block was
 * clicked. Liquids recorded in the chunk's liquid store report their stored namespaced ID. Vanilla
 * liquids report their Material name unless they are partly filled. A successful reading consumes
 * the analyzer, and a failed one only sends a message.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import ia.nms.player.PlayerTargetBlock;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.data.Levelled;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class LiquidAnalyzerListener implements CustomListener {
    private final Plugin plugin;
    private final CustomRegistry manager;

    public LiquidAnalyzerListener(Plugin plugin, CustomRegistry manager) {
        this.plugin = plugin;
        this.manager = manager;
        EventRegistry.register(this, plugin);
        manager.eventCallbacks.add(new EventCallback(PlayerInteractEvent.class, (event, customItem, itemStack) -> analyzeLiquid((PlayerInteractEvent) event, customItem, itemStack)));
    }

    @HandlesCustomItem
    private void analyzeLiquid(PlayerInteractEvent event, CustomItem customItem, ItemStack itemStack) {
        if (EventRegistry.isIgnored(event)) return;
        if (!customItem.properties.has("liquid_analyzer")) return;

        final AnalyzerBehaviour behaviour = (AnalyzerBehaviour) customItem.properties.get("liquid_analyzer");
        // The event is cancelled before the target is examined, so vanilla use never happens, even
        // when no liquid is found.
        event.setCancelled(true);

        Block target = null;
        if (event.getClickedBlock() != null) target = event.getClickedBlock().getRelative(event.getBlockFace());
        else target = PlayerTargetBlock.getTargetBlock(event.getPlayer());

        if (CustomLiquid.isLiquid(target.getType())) {
            // The cast assumes every block type that CustomLiquid.isLiquid accepts has Levelled
            // block data.
            final Levelled blockData = (Levelled) target.getBlockData();
            final ChunkBlockData chunkData = manager.getLiquidStore(target.getChunk());
            if (!chunkData.hasCustomBlock(target)) {
                // A level strictly between 0 and the maximum is rejected. Level 0 or exactly the
                // maximum passes, and on rejection the analyzer is not consumed.
                if (blockData.getLevel() > 0 && blockData.getLevel() < blockData.getMaximumLevel()) {
                    event.getPlayer().sendMessage(Main.lang.get("liquid-analyzer-low-level"));
                    return;
                }
                event.getPlayer().sendMessage(ChatColor.AQUA + "Type: " + target.getType());
                ItemUtils.consume(event.getItem());
            } else {
                // Stored liquids report the "LiquidNamespacedID" key written when the liquid was
                // placed.
                String namespacedID = chunkData.getString(target, "LiquidNamespacedID");
                event.getPlayer().sendMessage(ChatColor.AQUA + "Type: " + namespacedID);
                ItemUtils.consume(event.getItem());
            }
        } else {
            event.getPlayer().sendMessage(Main.lang.get("liquid-analyzer-no-liquid"));
        }
    }
}
