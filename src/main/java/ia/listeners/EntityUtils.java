package ia.listeners;

public final class EntityUtils {
    // -- area members --
}
