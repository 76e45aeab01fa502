package ia.listeners;

public final class ProtectionHooks {
    // -- area members --
}
