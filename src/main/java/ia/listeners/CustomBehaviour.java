package ia.listeners;

/**
 * A behaviour an item has, read from its "behaviours" section.
 */
public abstract class CustomBehaviour implements Cloneable {
    CustomItem item;

    public CustomBehaviour(CustomItem item) {
        this.item = item;
    }

    public CustomItem getItem() {
        return this.item;
    }

    /**
     * A copy of this behaviour that belongs to target.
     */
    public CustomBehaviour copyTo(CustomItem target) {
        try {
            CustomBehaviour copy = (CustomBehaviour) this.clone();
            copy.item = target;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
