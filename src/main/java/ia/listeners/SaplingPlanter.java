package ia.listeners;

/**
 * The "sapling" behaviour: planting grows the named tree populator.
 */
public class SaplingPlanter extends CustomBehaviour {
    final BlockEntry populator;

    public SaplingPlanter(CustomItem item, BlockEntry populator) {
        super(item);
        this.populator = populator;
    }
}
