package ia.nms.proxy;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

/**
 * Builds the bridge for the server's version: the class named after the version (v1_18_R2...) in
 * the package "impl" under the interface's package.
 */
public final class ProxyFactory {
    public static <T> T create(Class<T> iface, Object owner) {
        try {
            String version = "v" + MinecraftVersion.getVersion().name().substring(2);
            return iface.cast(Class.forName(iface.getPackage().getName() + ".impl." + version).getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + iface.getSimpleName() + " for this server version", e);
        }
    }

    /**
     * True on a server build whose title packet holds one more field before its text components
     * (index 6 instead of 5); none of the supported builds does.
     */
    public static boolean shiftedTitleFields;
}
