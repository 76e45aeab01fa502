package ia.listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method the registry calls through an EventCallback. It drives no dispatch itself.
 */
@Target(ElementType.METHOD)
public @interface HandlesCustomItem {
}
