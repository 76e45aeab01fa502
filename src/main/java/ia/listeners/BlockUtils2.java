package ia.listeners;

public final class BlockUtils2 {
    // -- area members --
}
