/*
 * Behaviour of a custom item that carries nothing beyond the item.
 */
package ia.listeners;

public class HatBehaviour extends CustomBehaviour {
    public HatBehaviour(CustomItem item) {
        super(item);
    }
}
