package ia.listeners;

/**
 * The "liquid_bucket" behaviour: the bucket item of a custom liquid.
 */
public class CustomLiquid extends CustomBehaviour {
    final LiquidData resource;

    public CustomLiquid(CustomItem item, LiquidData resource) {
        super(item);
        this.resource = resource;
    }

    public LiquidData getResource() {
        return this.resource;
    }
}
