/*
 * Sit settings of a furniture item, fixed at construction: seat height, whether to face the
 * opposite way, and the all-solid-blocks flag.
 */
package ia.listeners;

public class FurnitureSitBehaviour extends CustomBehaviour {
    public final double sitHeight;
    public final boolean oppositeDirection;
    public final boolean sitAllSolidBlocks;

    public FurnitureSitBehaviour(CustomItem item, double sitHeight, boolean oppositeDirection, boolean sitAllSolidBlocks) {
        super(item);
        this.sitHeight = sitHeight;
        this.oppositeDirection = oppositeDirection;
        this.sitAllSolidBlocks = sitAllSolidBlocks;
    }
}
