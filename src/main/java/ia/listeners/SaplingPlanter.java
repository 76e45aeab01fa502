package ia.listeners;

import ia.nms.blocks.BlockTypes;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The "sapling" behaviour: planting grows the named tree populator at once, a trunk of its log
 * with a crown of its leaves, in place of a vanilla sapling.
 */
public class SaplingPlanter extends CustomBehaviour {
    final BlockEntry populator;

    public SaplingPlanter(CustomItem item, BlockEntry populator) {
        super(item);
        this.populator = populator;
    }

    /**
     * Grows the tree with its trunk at target and its leaves where air or plants are; one sapling
     * is used outside creative.
     */
    public void plant(ItemStack item, Player player, Block target) {
        int height = PacketUtils.randomInt(4, 6);
        BlockGroup.writeIn(target.getChunk(), () -> {
            for (int y = height - 3; y <= height; y++) {
                int radius = y < height - 1 ? 2 : 1;
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        Block leaf = target.getRelative(x, y, z);
                        if (BlockTypes.isReplaceable(leaf)) this.set(leaf, this.populator.secondaryItem);
                    }
                }
            }
            for (int y = 0; y < height; y++) this.set(target.getRelative(0, y, 0), this.populator.item);
        });
        if (player.getGameMode() != GameMode.CREATIVE) ItemUtils.consume(item);
    }

    /**
     * A custom block item becomes that custom block, a vanilla block item its block.
     */
    void set(Block block, ItemStack stack) {
        CustomItem custom = CustomRegistry.getInstance().getCustomItem(stack);
        if (custom instanceof ContentEntry) ((ContentEntry) custom).convertBlock(block);
        else if (stack != null && stack.getType().isBlock()) block.setType(stack.getType());
    }
}
