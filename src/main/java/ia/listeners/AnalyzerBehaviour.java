/*
 * An item behaviour that adds nothing to CustomBehaviour.
 */
package ia.listeners;

public class AnalyzerBehaviour extends CustomBehaviour {
    public AnalyzerBehaviour(CustomItem item) {
        super(item);
    }
}
