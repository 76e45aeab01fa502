/*
 * Behaviour of a custom item that holds another custom item as its projectile.
 */
package ia.listeners;

public class GunBehaviour extends CustomBehaviour {
    public final CustomItem projectile;

    public GunBehaviour(CustomItem item, CustomItem projectile) {
        super(item);
        this.projectile = projectile;
    }
}
