package ia.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Fire;

/**
 * A custom block: a custom item with a "block" section. The block is shown in the world as a
 * vanilla carrier block state (data: 'minecraft:note_block[instrument=banjo,note=3]') and its id is
 * kept in the custom block store at its position.
 */
public class ContentEntry extends CustomItemWithDrops {
    public final BlockSettings blockSettings;
    public final TransparencyType transparencyType;
    public final boolean indestructible;
    public final boolean noDrops;
    final float blastResistance;

    public ContentEntry(String namespace, String id, int numericId, ConfigFile config, Material material) {
        super(namespace, id, numericId, config, material);
        String path = this.path + ".block.";
        this.blockSettings = new BlockSettings(Bukkit.createBlockData(config.getString(path + "data", "minecraft:note_block")));
        this.transparencyType = TransparencyType.valueOf(config.getString(path + "transparency", "SOLID").toUpperCase());
        this.indestructible = config.get(path + "indestructible", false);
        this.noDrops = config.get(path + "no_drops", false);
        this.blastResistance = config.get(path + "blast_resistance", 0f);
    }

    public float getBlastResistance() {
        return this.blastResistance;
    }

    /**
     * Makes the block at the position this custom block: records it and shows its carrier state.
     */
    public void convertBlock(Block block) {
        CustomRegistry.getInstance().getChunkData(block).setId(block, this.getNamespacedID());
        this.blockSettings.applyPlacement(block);
    }

    /**
     * Note block, mushroom and tripwire carriers of custom blocks (not chorus plant or fire).
     */
    public static boolean isFlammable(Material type) {
        return PhysicsListener.isFluid(type) || type == Material.TRIPWIRE;
    }

    /**
     * Carriers of solid custom blocks: note blocks and mushroom blocks.
     */
    public static boolean isSolid(Block block) {
        return PhysicsListener.isFluid(block.getType()) && block.getType() != Material.CHORUS_PLANT;
    }

    public static boolean isPiston(Material type) {
        return type == Material.NOTE_BLOCK;
    }

    public static boolean isChorus(Material type) {
        return type == Material.CHORUS_PLANT;
    }

    /**
     * The items a creative pick of a carrier block puts on the cursor.
     */
    public static boolean isBlockItem(Material type) {
        return PhysicsListener.isFluid(type);
    }

    /**
     * Placed types whose shape joins the blocks around them.
     */
    public static boolean requiresUpdate(Material type) {
        return type == Material.CHORUS_PLANT || type == Material.CHORUS_FLOWER;
    }

    /**
     * The carrier block state of a custom block; fire carriers also give their age.
     */
    public static final class BlockSettings {
        final BlockData data;
        public final int fireAge;

        BlockSettings(BlockData data) {
            this.data = data;
            this.fireAge = data instanceof Fire ? ((Fire) data).getAge() : 0;
        }

        /**
         * Writes the carrier state at the position, without physics.
         */
        public void applyPlacement(Block block) {
            block.setBlockData(this.data, false);
        }

        public BlockData getBlockData() {
            return this.data.clone();
        }

        public boolean isAllowed(Material type) {
            return type == this.data.getMaterial();
        }
    }
}
