package ia.listeners;

public final class PacketUtils {
    // -- area members --
}
