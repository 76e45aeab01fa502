package ia.nms.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class PlayerTargetBlock {
    /**
     * The first non-air block within reach (5 blocks) of the player's eyes, else the last block looked through.
     */
    public static Block getTargetBlock(Player player) {
        return player.getTargetBlock(null, 5);
    }
    public static void swingHand(Player player, org.bukkit.inventory.EquipmentSlot hand) {
        if (hand == org.bukkit.inventory.EquipmentSlot.HAND) player.swingMainHand();
        else player.swingOffHand();
    }

    /**
     * Replays the vanilla use of a block item on the clicked face: the block is placed unless a
     * listener cancels its BlockPlaceEvent, and one item is used outside creative. Other items
     * have no use the server API can replay.
     */
    public static void useItemOnBlock(Player player, org.bukkit.inventory.ItemStack item, org.bukkit.inventory.EquipmentSlot hand, Block clicked, org.bukkit.block.BlockFace face) {
        Block target = clicked.getRelative(face);
        if (!item.getType().isBlock() || !ia.nms.blocks.BlockTypes.isReplaceable(target)) return;
        org.bukkit.block.data.BlockData before = target.getBlockData();
        org.bukkit.event.block.BlockPlaceEvent event = new org.bukkit.event.block.BlockPlaceEvent(target, target.getState(), clicked, item, player, true, hand);
        target.setType(item.getType());
        org.bukkit.Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) target.setBlockData(before);
        else if (player.getGameMode() != org.bukkit.GameMode.CREATIVE) item.setAmount(item.getAmount() - 1);
    }
}
