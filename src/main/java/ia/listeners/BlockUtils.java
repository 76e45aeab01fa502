package ia.listeners;

public final class BlockUtils {
    // -- area members --
}
