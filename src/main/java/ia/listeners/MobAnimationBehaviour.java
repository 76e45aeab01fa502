/*
 * Behaviour of a custom item with no data of its own.
 */
package ia.listeners;

public class MobAnimationBehaviour extends CustomBehaviour {
    public MobAnimationBehaviour(CustomItem item) {
        super(item);
    }
}
