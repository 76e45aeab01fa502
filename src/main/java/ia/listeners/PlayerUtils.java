package ia.listeners;

public final class PlayerUtils {
    // -- area members --
}
