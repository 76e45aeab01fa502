/*
 * A trade-machine behaviour for furniture; it only passes item and title up.
 */
package ia.listeners;

public class FurnitureTradeMachineBehaviour extends TradeMachineBehaviour {
    public FurnitureTradeMachineBehaviour(CustomItem item, String title) {
        super(item, title);
    }
}
