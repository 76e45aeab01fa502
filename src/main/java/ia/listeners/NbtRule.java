package ia.listeners;

/**
 * An NBT key and the value it must have.
 */
public class NbtRule extends NbtValue {
    final String rule;

    NbtRule(String rule, Object value) {
        super(value);
        this.rule = rule;
    }

    public String getRule() {
        return this.rule;
    }
}
