package ia.listeners;

/**
 * What a custom recipe is registered by.
 */
public interface CustomRecipeOwner {
}
