/*
 * Behaviour of a custom item that holds only the item.
 */
package ia.listeners;

public class KeepOnDeathBehaviour extends CustomBehaviour {
    public KeepOnDeathBehaviour(CustomItem item) {
        super(item);
    }
}
