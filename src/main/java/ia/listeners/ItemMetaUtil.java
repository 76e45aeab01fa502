package ia.listeners;

public final class ItemMetaUtil {
    // -- area members --
}
