package ia.listeners;

public final class EnumUtils {
    /**
     * True when the upper-cased name is a constant of the enum.
     */
    public static boolean contains(String name, Class<? extends Enum<?>> type) {
        for (Enum<?> constant : type.getEnumConstants()) {
            if (constant.name().equals(name.toUpperCase())) {
                return true;
            }
        }
        return false;
    }
}
