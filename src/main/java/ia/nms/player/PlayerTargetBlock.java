package ia.nms.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import ia.nms.blocks.BlockTypes;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public final class PlayerTargetBlock {
    /**
     * The first non-air block within reach (5 blocks) of the player's eyes, else the last block looked through.
     */
    public static Block getTargetBlock(Player player) {
        return player.getTargetBlock(null, 5);
    }

    public static void swingHand(Player player, EquipmentSlot hand) {
        if (hand == EquipmentSlot.HAND) player.swingMainHand();
        else player.swingOffHand();
    }

    /**
     * Replays the vanilla use of a block item on the clicked face: the block is placed unless a
     * listener cancels its BlockPlaceEvent, and one item is used outside creative. Other items
     * have no use the server API can replay.
     */
    public static void useItemOnBlock(Player player, ItemStack item, EquipmentSlot hand, Block clicked, BlockFace face) {
        Block target = clicked.getRelative(face);
        if (!item.getType().isBlock() || !BlockTypes.isReplaceable(target)) return;
        BlockData before = target.getBlockData();
        BlockPlaceEvent event = new BlockPlaceEvent(target, target.getState(), clicked, item, player, true, hand);
        target.setType(item.getType());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) target.setBlockData(before);
        else if (player.getGameMode() != GameMode.CREATIVE) item.setAmount(item.getAmount() - 1);
    }
}
