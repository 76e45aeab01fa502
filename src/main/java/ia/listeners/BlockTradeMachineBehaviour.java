/*
 * Trade machine behaviour for the block form; it adds nothing to TradeMachineBehaviour.
 */
package ia.listeners;

public class BlockTradeMachineBehaviour extends TradeMachineBehaviour {
    public BlockTradeMachineBehaviour(CustomItem item, String title) {
        super(item, title);
    }
}
