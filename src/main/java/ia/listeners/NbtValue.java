package ia.listeners;

/**
 * A value read from NBT.
 */
public class NbtValue {
    final Object value;

    NbtValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
