/*
 * Base class that keeps a label string, readable by subclasses in this package.
 */
package ia.listeners;

public abstract class Labeled {
    String label;

    public Labeled(String label)
    {
        this.label = label;
    }
}
