package ia.listeners;

/**
 * A custom liquid from the content pack: its namespaced id names its biome.
 */
public class LiquidData {
    final String namespace;
    final String id;

    public LiquidData(String namespace, String id) {
        this.namespace = namespace;
        this.id = id;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getId() {
        return this.id;
    }

    public String getNamespacedID() {
        return this.namespace + ":" + this.id;
    }
}
