package ia.nms.config;

public final class ServerConfig {
    /**
     * Block packets are sent only with the packet library installed; set at start.
     */
    public static boolean packetsEnabled;
}
